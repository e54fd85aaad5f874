/*
 * Base for view delegates that holds the UIView container and forwards resource, string and view
 * lookups to it. It also gives empty hooks for widget setup, updates, listeners and view teardown,
 * which subclasses override. getToolbar returns null unless a subclass supplies a toolbar.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.baozi.mvp.view.UIView;

import hk.velvenia.appollo.common.mvp.IDelegate;

public abstract class ViewDelegate<U extends UIView> implements IDelegate {

    private final U mContainer;


    /**
     * Package-private, so a subclass outside this package must extend a class inside it, such as
     * ViewDelegateWrapper.
     */
    ViewDelegate(U container) {
        super();
        this.mContainer = container;
    }


    /**
     * Null means there is no toolbar; toolbar delegates override this.
     */
    public Toolbar getToolbar() {
        return null;
    }


    public U getUIView() {
        return mContainer;
    }


    public abstract int generateLayoutResId();


    public View getRootView() {
        return mContainer.getContentView();
    }


    @Override
    public String getString(int resId) {
        return mContainer.getResources().getString(resId);
    }


    @Override
    public String getString(int resId, Object... formatArgs) {
        return mContainer.getResources().getString(resId, formatArgs);
    }


    @Override
    public Resources getResources() {
        return mContainer.getResources();
    }


    public void initWidget() {}


    public void updateWidget() {}


    public void setListener() {}

    /**
     * like Activity#findViewById
     *
     * @param id id
     * @param <V> view
     * @return view
     */
    protected <V extends View> V findView(@IdRes int id) {
        // Delegates to the container's lookup, with the returned view type inferred from the
        // caller.
        return mContainer.findView(id);
    }

    /**
     * 设置统一监听(同一个)
     *
     * @param listener 监听
     * @param ids view ids
     */
    protected void setOnClickListener(View.OnClickListener listener,
                                      @IdRes int... ids) {
        // A null id array does nothing, and ids with no matching view are skipped; every view
        // found gets the same listener.
        if (ids != null) {
            for (int id : ids) {
                if (mContainer.findView(id) != null) {
                    mContainer.findView(id).setOnClickListener(listener);
                }
            }
        }
    }


    public void onDestroyView() {}
}
