/*
 * Wraps the fragment's content in a ToolbarHelper layout when the base class builds its view,
 * using the content's context. Unlike the activity, it sets no action bar and no title and never
 * lets the toolbar scroll; titles are set through getToolbarHelper.
 */
package com.baozi.mvp.templet;

import android.view.View;

import com.baozi.frame.R;
import com.baozi.mvp.MVPManager;
import com.baozi.mvp.base.BaseFragment;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.helper.ToolbarHelper;
import com.baozi.mvp.templet.options.ToolbarOptions;

/**
 * A fragment with the app's toolbar above its content; the back icon calls onBackPressed.
 */
public abstract class TemplateFragment<P extends BasePresenter> extends BaseFragment<P> {

    private ToolbarHelper toolbarHelper;

    /**
     * The toolbar's layout; 0 for a screen that has its toolbar in its own layout.
     */
    protected int getToolbarLayout() {
        return R.layout.mvp_toolbar;
    }

    /**
     * The toolbar's options; a copy of the app's that a screen may change.
     */
    protected ToolbarOptions getToolbarOptions() {
        return MVPManager.getToolbarOptions();
    }

    @Override
    protected View wrapContentView(View content) {
        int toolbarLayout = getToolbarLayout();
        if (toolbarLayout == 0) {
            // With layout 0 no helper exists, and getToolbarHelper returns null.
            return content;
        }
        toolbarHelper = new ToolbarHelper(content.getContext(), toolbarLayout, getToolbarOptions(), v -> onBackPressed());
        // false keeps the toolbar fixed above the content.
        return toolbarHelper.wrap(content, false);
    }

    /**
     * Null when the screen has no toolbar of the template.
     */
    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }
}
