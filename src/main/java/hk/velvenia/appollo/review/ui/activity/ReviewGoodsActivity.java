/*
 * Shows one product's reviews and is reachable at route "/order/review/goods". Its layout and
 * widgets come from ViewDelegateReviewGoods, which @DelegateClass names. Its presenter is an
 * EmptyPresenter with no logic of its own, so all behaviour sits in the delegate and the fragment
 * it hosts.
 */
package hk.velvenia.appollo.review.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateReviewGoods;

@DelegateClass(value = ViewDelegateReviewGoods.class)
@Route(path = "/order/review/goods")
public class ReviewGoodsActivity extends BaseMvpActivity {

    protected EmptyPresenter createEmptyPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        // The base activity gets a fresh EmptyPresenter through this hook.
        return createEmptyPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
