/*
 * Fragment that shows a product's reviews, with a summary header above the list. It builds its
 * presenter and adapter through overridable factory methods. Each loaded page goes to the base
 * class first. The presenter's summary header is then handed to the adapter, and a non-empty page
 * is appended below that header with the footer hidden. The sort type lives in the presenter, and
 * the fragment only forwards reads and writes of it.
 */
package hk.velvenia.appollo.review.ui.fragment;

import android.os.Bundle;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.review.contract.ReviewGoodsContract;
import hk.velvenia.appollo.review.presenter.ReviewGoodsPresenter;
import hk.velvenia.appollo.review.ui.adapter.ReviewGoodsAdapter;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateFragmentGoods;

import java.util.List;

@DelegateClass(ViewDelegateFragmentGoods.class)
public class ReviewGoodsFragment extends BaseMvpFragment
        implements ReviewGoodsContract.Scope{

    @Override
    protected BasePresenter createBasePresenter() {
        return createReviewGoodsPresenter();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createReviewGoodsAdapter();
    }

    public static ReviewGoodsFragment newInstance(Bundle args){
        ReviewGoodsFragment fragment = new ReviewGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDataLoaded(List data, int totalPages) {
        // Results that arrive while the fragment is not visible to the user are dropped entirely,
        // so the base class and the adapter both keep their state.
        if (!getUserVisibleHint()) return;
        super.onDataLoaded(data, totalPages);
        ((ReviewGoodsAdapter)getAdapter()).setCommentsHeader(((ReviewGoodsPresenter) mPresenter).getCommentsHeader());
        if (data != null && !data.isEmpty()){
            ((ReviewGoodsAdapter)getAdapter()).showHeader();
            ((ReviewGoodsAdapter)getAdapter()).hideFooter();
            ((ReviewGoodsAdapter)getAdapter()).addData(data);
            ((ReviewGoodsPresenter) getTypedPresenter()).onVisibilityChanged(data.size() < 10);
        }
    }

    /**
     * 设置排序类型
     */
    @Override
    public void setSortType(int sortType) {
        ((ReviewGoodsPresenter) mPresenter).setSortType(sortType);
    }

    /**
     * 获取排序类型
     */
    @Override
    public int getSortType() {
        return ((ReviewGoodsPresenter) mPresenter).getSortType();
    }

    public ReviewGoodsAdapter createReviewGoodsAdapter(){
        return new ReviewGoodsAdapter(context, getTypedPresenter());
    }

    protected ReviewGoodsPresenter createReviewGoodsPresenter(){
        return new ReviewGoodsPresenter();
    }
}
