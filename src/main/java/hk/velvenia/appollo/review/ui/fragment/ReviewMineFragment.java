/*
 * Fragment that lists the current user's own reviews, with presenter and adapter built by
 * overridable factory methods. Loaded pages reach the adapter only while the fragment is visible.
 * A non-empty page hides the footer, is appended to the adapter, and makes the presenter report
 * whether the page was short.
 */
package hk.velvenia.appollo.review.ui.fragment;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.review.presenter.ReviewMinePresenter;
import hk.velvenia.appollo.review.ui.adapter.ReviewMineAdapter;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateFragmentMine;

import java.util.List;

@DelegateClass(ViewDelegateFragmentMine.class)
public class ReviewMineFragment extends BaseMvpFragment {

    @Override
    protected BasePresenter createBasePresenter() {
        return newPresenter();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createReviewMineAdapter();
    }

    /**
     * Builds a fragment with no arguments.
     */
    public static ReviewMineFragment newInstance() {
        return new ReviewMineFragment();
    }

    @Override
    public void onDataLoaded(List data, int totalPages) {
        // Data that arrives while the fragment is hidden is ignored, and the base class is skipped
        // as well.
        if (!getUserVisibleHint()) return;
        super.onDataLoaded(data, totalPages);
        if (data != null && !data.isEmpty()) {
            ((ReviewMineAdapter) getAdapter()).hideFooter();
            ((ReviewMineAdapter) getAdapter()).addData(data);
            ((ReviewMinePresenter) getTypedPresenter()).onVisibilityChanged(data.size() < 10);
        }
    }

    public ReviewMineAdapter createReviewMineAdapter() {
        return new ReviewMineAdapter(context, getTypedPresenter());
    }

    protected ReviewMinePresenter newPresenter() {
        return new ReviewMinePresenter();
    }
}
