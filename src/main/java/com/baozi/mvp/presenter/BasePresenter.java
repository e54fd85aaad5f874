/*
 * Keeps the attached view in mView, which is cast once in onAttach, and routes shared view calls
 * through it. getContentView and netWorkError forward to that view, so onAttach must have run
 * before either is called. The lifecycle hooks do nothing except onDestroy, which calls
 * cancelNetWork; a subclass that overrides onDestroy keeps that cancellation only if it calls
 * super.
 */
package com.baozi.mvp.presenter;

import android.content.Intent;
import android.view.View;

import com.baozi.mvp.view.UIView;

/**
 * The logic behind one screen. The screen creates it, attaches itself and forwards its
 * lifecycle: onCreate once the views exist, then onResume, onActivityResult and onDestroy.
 */
public abstract class BasePresenter<T extends UIView> {

    protected T mView;

    /**
     * The view must be of the presenter's view type.
     */
    @SuppressWarnings("unchecked")
    public void onAttach(UIView view) {
        // The cast is unchecked because T is erased, so a view of the wrong type fails later,
        // where a subclass uses mView as T, and not here.
        mView = (T) view;
    }

    public T getView() {
        return mView;
    }

    /**
     * The screen's views exist from here on.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Cancels pending requests, so no answer reaches a screen that is gone.
     */
    public void onDestroy() {
        cancelNetWork();
    }

    /**
     * Cancels the requests still running.
     */
    public void cancelNetWork() {
    }

    /**
     * Loads the screen's data again.
     */
    public void onRefreshData() {
    }

    public View getContentView() {
        return mView.getContentView();
    }

    public void netWorkError(Throwable e) {
        mView.showNetworkError(e);
    }
}
