package com.baozi.mvp.templet;

import android.view.View;

import com.baozi.frame.R;
import com.baozi.mvp.MVPManager;
import com.baozi.mvp.base.BaseActivity;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.helper.ToolbarHelper;
import com.baozi.mvp.templet.options.ToolbarOptions;

/**
 * An activity with the app's toolbar above its content. The toolbar is the activity's action
 * bar, its title follows the activity's title, and its back icon calls onBackPressed.
 */
public abstract class TemplateActivity<P extends BasePresenter> extends BaseActivity<P> {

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

    /**
     * True lets the toolbar scroll away with the content.
     */
    protected boolean isToolbarScrollable() {
        return false;
    }

    @Override
    protected View wrapContentView(View content) {
        int toolbarLayout = getToolbarLayout();
        if (toolbarLayout == 0) {
            return content;
        }
        toolbarHelper = new ToolbarHelper(this, toolbarLayout, getToolbarOptions(), v -> onBackPressed());
        View root = toolbarHelper.wrap(content, isToolbarScrollable());
        if (toolbarHelper.getToolbar() != null) {
            setSupportActionBar(toolbarHelper.getToolbar());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Set after the action bar hides its own title, which clears a title on the toolbar.
        toolbarHelper.setTitle(getTitle());
        return root;
    }

    /**
     * A title the screen sets goes to the template's toolbar. (Activity also reports its label
     * after creation; that must not replace a title the screen set on the toolbar.)
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
    }

    /**
     * Null when the screen has no toolbar of the template.
     */
    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }
}
