/*
 * Base presenter that keeps Rx subscriptions in one CompositeDisposable and routes network errors
 * to both the view and a snack message. It re-runs onRefreshData on each resume unless a snack is
 * showing. Its resource and view helpers all go through mView, so they need the view attached.
 */
package com.baozi.frame;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.SnackUtils;
import com.baozi.aspectj.LoadController;
import com.baozi.aspectj.OnErrorMethod;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.view.UIView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * ui控制器
 */
@LoadController(group = "onRefreshData", name = "getContentView")
public class JBasePresenter<T extends UIView> extends BasePresenter<T> {

    /**
     * Subscriptions added here are disposed by cancelNetWork; clear keeps the container usable for
     * later additions.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void onCreate() {

    }

    @Override
    public void cancelNetWork() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public View getContentView() {
        return mView.getContentView();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @OnErrorMethod
    @Override
    public void netWorkError(Throwable e) {
        // The view shows its error state first and then the snack appears, and while that snack
        // shows, onResume skips the refresh.
        mView.showNetworkError(e);
        SnackUtils.INSTANCE.showError(this, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SnackUtils.INSTANCE.isShowing()) {
            onRefreshData();
        }
    }

    public String getString(@StringRes int id) {
        return mView.getResources().getString(id);
    }

    public int getColor(@ColorRes int id) {
        return mView.getResources().getColor(id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return mView.getResources().getDrawable(id);
    }

    /**
     * The view found for id must be a TextView, or the cast throws ClassCastException;
     * setImageResource likewise needs an ImageView.
     */
    public void setText(int id, String text) {
        ((TextView) mView.findView(id)).setText(text);

    }

    public void setImageResource(int id, int rid) {
        ((ImageView) mView.findView(id)).setImageResource(rid);
    }

    public void setOnClickListener(int id, View.OnClickListener l) {
        mView.findView(id).setOnClickListener(l);
    }

}
