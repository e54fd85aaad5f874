/*
 * Wraps a content view in a LoadingPager built by the given options. The pager takes the content's
 * place in its parent and is then made to fill that parent. Callers get the pager back, so they
 * can show loading or error states in place of the content.
 */
package com.baozi.widget;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.mvp.templet.weight.LoadingPager;

public class LoadingPagerUtils {

    public static LoadingPager wrapWithLoadingPager(View contentView, ContentOptions options) {

        ViewGroup parent = (ViewGroup)contentView.getParent();
        LoadingPager loadingPager;
        if (parent == null) {
            loadingPager = options.createLoadingPager(contentView.getContext(), contentView);
        } else {
            // The index and layout params are read before removal, so the pager takes the same
            // slot and params as the content.
            int index = parent.indexOfChild(contentView);
            parent.removeView(contentView);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            loadingPager = options.createLoadingPager(contentView.getContext(), contentView);
            parent.addView(loadingPager, index, params);
        }

        // When the content had no parent, this relies on the pager already having layout params.
        ViewGroup.LayoutParams params = loadingPager.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams sbParams = (CoordinatorLayout.LayoutParams)params;
            // Inside a CoordinatorLayout, the scrolling-view behaviour lays the pager out below
            // the AppBarLayout.
            sbParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        params.height = params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        loadingPager.requestLayout();
        return loadingPager;
    }
}
