/*
 * Screen where reviews are written, reachable at route "/order/review/publish". It pairs a
 * ReviewPublishPresenter with ViewDelegateReviewPublish, and it hands the back button and typed
 * delegate access to that delegate. The delegate later casts this activity's presenter to
 * ReviewPublishPresenter to submit, so the two types must stay matched.
 */
package hk.velvenia.appollo.review.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateWrapper;
import hk.velvenia.appollo.review.presenter.ReviewPublishPresenter;
import hk.velvenia.appollo.review.ui.delegate.ViewDelegateReviewPublish;

@DelegateClass(value = ViewDelegateReviewPublish.class)
@Route(path = "/order/review/publish")
public class ReviewPublishActivity extends BaseMvpActivity {

    protected ReviewPublishPresenter createPublishPresenter() {
        return new ReviewPublishPresenter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createPublishPresenter();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it opens the delegate's cancel dialog, and
        // the activity finishes in the delegate's handleDialogConfirm.
        getViewDelegate().showDialog();
    }

    @Override
    public ViewDelegateWrapper getDelegate2() {
        return getViewDelegate();
    }

    public ViewDelegateReviewPublish getViewDelegate() {
        // This must call super.getDelegate2, because getDelegate2 is overridden above to call this
        // method and would otherwise recurse without end.
        return (ViewDelegateReviewPublish) super.getDelegate2();
    }

}
