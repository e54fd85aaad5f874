/*
 * Shows the signed-in user's own reviews. ViewDelegateReviewMine, named by @DelegateClass,
 * supplies the view, and the presenter is an EmptyPresenter. Unlike the other two review screens,
 * it declares no @Route path.
 */
package hk.velvenia.appollo.review.ui.activity;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateReviewMine;

@DelegateClass(value = ViewDelegateReviewMine.class)
public class ReviewMineActivity extends BaseMvpActivity {

    protected EmptyPresenter createEmptyPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createEmptyPresenter();
    }
}
