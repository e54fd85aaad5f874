/*
 * Lets a presenter reach its screen without depending on whether it is an activity or a fragment:
 * resources, context and views for building the UI, error reporting, and closing or going back.
 * Callbacks that arrive late check isViewDestroyed before touching any view.
 */
package com.baozi.mvp.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * A screen (activity or fragment) as its presenter sees it.
 */
public interface UIView {

    /**
     * The view built from the screen's layout.
     */
    View getContentView();

    /**
     * Tells the user that a request failed.
     */
    void showNetworkError(Throwable e);

    Resources getResources();

    Context getContext();

    /**
     * Looks a view up in the screen's content; null when it is not there.
     */
    <V extends View> V findView(@IdRes int id);

    /**
     * True once the screen's views are gone, so late callbacks must not touch them.
     */
    boolean isViewDestroyed();

    /**
     * Closes the screen.
     */
    void finishView();

    void onBackPressed();
}
