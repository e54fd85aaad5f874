package hk.velvenia.appollo.common.mvp;

import android.view.View;

/**
 * @desc Holder 接口
 *       View之间的点击监听
 */
public interface IHolder extends View.OnClickListener {
    // 子类实现点击事件

}
