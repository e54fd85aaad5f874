/*
 * Guard methods that throw at once when a required object or layout id is missing, so that
 * failures show at the point of setup. The require and checkView variants return their argument
 * for chaining. The delegate, adapter, presenter and view checks throw IllegalArgumentException,
 * and only the nonNull pair throws NullPointerException.
 */
package hk.velvenia.appollo.common.helper;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegate;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

/**
 * @desc 检验工具, 方便检查相关对象更加安全
 */
public class InspectHelper {

    public static <T> T requireNonNull(T obj) {
        // Passes a null message, so the exception carries no text.
        return InspectHelper.requireNonNullWithMessage(obj, null);
    }

    public static <T> T requireNonNullWithMessage(T obj, String message) throws NullPointerException {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static void checkLayoutRes(@LayoutRes int layoutId) {
        requireLayoutRes(layoutId);
    }

    public static int requireLayoutRes(@LayoutRes int layoutId) {
        // Zero is never a valid Android resource id, so it marks a layout that was never set.
        if (layoutId == 0)
            throw new IllegalArgumentException("There was something wrong happened, Make sure a legal layout has been setted");
        return layoutId;
    }

    public static void checkDelegate(ViewDelegate delegate) {
        if (delegate == null)
            throw new IllegalArgumentException("There was something wrong happened, Make sure a legal delegate has been setted");
    }

    public static void checkAdapter(HybridAdapter adapter) {
        if (adapter == null)
            throw new IllegalArgumentException("There was something wrong happened, Make sure a legal adapter has been setted");
    }

    public static void checkPresenter(BasePresenter presenter) {
        if (presenter == null)
            throw  new IllegalArgumentException("There was something wrong happened, Make sure a legal presenter has been setted");

    }

    public static <V extends View> V checkView(V view) {
        if (view == null)
            throw new IllegalArgumentException("There was something wrong happened, Make sure a legal view has been setted");
        return view;
    }

    /**
     * 从可变参中取出第一个参数.
     * 如果参数为空, 则返回null
     */
    public static Object firstOf(Object... params) {
        // Returns null both for a null array and for a call with no arguments.
        return params != null && params.length > 0 ? params[0] : null;
    }
}
