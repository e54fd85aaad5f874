/*
 * Places a LoadingPager between the content and the toolbar: the pager wraps the content first and
 * the toolbar then wraps the pager, so the loading, error and content states switch below a
 * toolbar that stays put. Network errors the presenter reports show the pager's error view.
 */
package com.baozi.mvp.templet;

import android.view.View;

import com.baozi.mvp.MVPManager;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.mvp.templet.weight.LoadingPager;

/**
 * A TemplateActivity whose content sits in a LoadingPager; a retry from the error view asks the
 * presenter to load its data again.
 */
public abstract class TemplateLoadingActivity<P extends BasePresenter> extends TemplateActivity<P> {

    private LoadingPager loadingPager;

    /**
     * The content's options; a copy of the app's that a screen may change.
     */
    protected ContentOptions getContentOptions() {
        return MVPManager.getContentOptions();
    }

    @Override
    protected View wrapContentView(View content) {
        loadingPager = getContentOptions().createLoadingPager(this, content);
        // mPresenter is read only when a retry happens, not now, so it needs to exist only by
        // then.
        loadingPager.setRefreshListener(() -> mPresenter.onRefreshData());
        return super.wrapContentView(loadingPager);
    }

    public LoadingPager getLoadingPager() {
        return loadingPager;
    }

    public void showLoading() {
        loadingPager.showLoading();
    }

    /**
     * Shows the content in place of the loading view.
     */
    public void hideLoading() {
        loadingPager.showContent();
    }

    public void showError(Throwable throwable) {
        loadingPager.showError(throwable);
    }

    @Override
    public void showNetworkError(Throwable e) {
        showError(e);
    }
}
