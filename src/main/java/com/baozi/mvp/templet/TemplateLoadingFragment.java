/*
 * Uses the same layering as the activity version, with the LoadingPager around the content and the
 * toolbar around the pager. It adds a showError that chooses what a retry shows, while network
 * errors from the presenter use the pager's one-argument showError.
 */
package com.baozi.mvp.templet;

import android.view.View;

import com.baozi.mvp.MVPManager;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.mvp.templet.weight.LoadingPager;

/**
 * A TemplateFragment whose content sits in a LoadingPager; a retry from the error view asks the
 * presenter to load its data again.
 */
public abstract class TemplateLoadingFragment<P extends BasePresenter> extends TemplateFragment<P> {

    private LoadingPager loadingPager;

    /**
     * The content's options; a copy of the app's that a screen may change.
     */
    protected ContentOptions getContentOptions() {
        return MVPManager.getContentOptions();
    }

    @Override
    protected View wrapContentView(View content) {
        loadingPager = getContentOptions().createLoadingPager(content.getContext(), content);
        // The lambda reads mPresenter only when a retry happens.
        loadingPager.setRefreshListener(() -> mPresenter.onRefreshData());
        return super.wrapContentView(loadingPager);
    }

    /**
     * Shows the content in place of the loading or error view.
     */
    public void hideLoading() {
        loadingPager.showContent();
    }

    /**
     * @param loadingOnRetry whether a retry shows the loading view or goes back to the content
     */
    public void showError(Throwable throwable, boolean loadingOnRetry) {
        loadingPager.showError(throwable, loadingOnRetry);
    }

    @Override
    public void showNetworkError(Throwable e) {
        // Goes to the pager directly with its one-argument showError, so the pager's default retry
        // behaviour applies.
        loadingPager.showError(e);
    }
}
