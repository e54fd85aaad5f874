/*
 * Presenter base adding one abstract request entry, taking an action code and request parameters.
 */
package hk.velvenia.appollo.common.mvp.base;

import com.baozi.frame.JBasePresenter;
import com.baozi.mvp.view.UIView;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

/**
 * @Describe 类的描述：请求网络用到的Presenter
 */
public abstract class BaseActionPresenter<T extends UIView> extends JBasePresenter<T> {

    public abstract void request(int action,SimpleParams params);
}
