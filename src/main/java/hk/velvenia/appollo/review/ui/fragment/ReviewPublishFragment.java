/*
 * Fragment for the review-publishing screen, built from an arguments bundle, with presenter and
 * adapter created by overridable factories. Every load-state change, whatever its value, just
 * turns off the delegate's refresh indicator.
 */
package hk.velvenia.appollo.review.ui.fragment;

import android.os.Bundle;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.review.presenter.ReviewPublishSubPresenter;
import hk.velvenia.appollo.review.ui.adapter.ReviewPublishAdapter;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateFragmentPublish;

@DelegateClass(ViewDelegateFragmentPublish.class)
public class ReviewPublishFragment extends BaseMvpFragment {

    @Override
    protected BasePresenter createBasePresenter() {
        return createReviewPublishPresenter();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createReviewPublishAdapter();
    }

    public static ReviewPublishFragment newInstance(Bundle args) {
        ReviewPublishFragment fragment = new ReviewPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadState(int state) {
        // The state value is not used, so every state ends the refreshing animation.
        getDelegate().setRefreshing(false);
    }

    public ReviewPublishAdapter createReviewPublishAdapter() {
        return new ReviewPublishAdapter(getContext(), getTypedPresenter());
    }

    protected ReviewPublishSubPresenter createReviewPublishPresenter() {
        return new ReviewPublishSubPresenter();
    }
}
