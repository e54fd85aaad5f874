package hk.velvenia.appollo.common.mvp;

import android.view.View;

/**
 * @desc View 接口
 *      ViewDelegate的原始类, 所有被
 *      ViewDelegate,实现的View
 *      都需要统一实现以下接口.
 */
public interface IView extends View.OnClickListener {
    // 子类实现点击事件
}
