/*
 * View delegate for the product-review fragment. It is a recycler-view delegate over
 * ReviewPage.Comments items, and it only chooses the shared fragment_common_delegate layout.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.support.annotation.Keep;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.ReviewPage;
import hk.velvenia.appollo.review.ui.fragment.ReviewGoodsFragment;

@Keep
public class ViewDelegateFragmentGoods extends ViewDelegateRecyclerView<ReviewGoodsFragment,ReviewPage.Comments> {

    public ViewDelegateFragmentGoods(ReviewGoodsFragment fragment) {
        super(fragment);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_common_delegate;
    }
}
