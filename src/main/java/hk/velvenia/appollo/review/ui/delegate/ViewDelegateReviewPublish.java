/*
 * Drives the review-writing screen. initWidget places a ReviewPublishFragment, built from intent
 * extras, in fl_root_container. getAdapter, getRecyclerView and checkWarningItem all reach through
 * that fragment to its delegate or presenter. Tapping confirm first asks the fragment's presenter
 * for an item needing attention, scrolls to and marks that item if one exists, and otherwise
 * submits through the activity's presenter while animating the confirm bar. Back and ll_back open
 * a cancel dialog, and confirming it finishes the activity.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import hk.velvenia.appollo.common.animation.SubmitAnimation;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.contract.ReviewPublishContract;
import hk.velvenia.appollo.review.presenter.ReviewPublishPresenter;
import hk.velvenia.appollo.review.presenter.ReviewPublishSubPresenter;
import hk.velvenia.appollo.review.ui.activity.ReviewPublishActivity;
import hk.velvenia.appollo.review.ui.fragment.ReviewPublishFragment;

@Keep
public class ViewDelegateReviewPublish extends ViewDelegateToolbar<ReviewPublishActivity, CommentDtos> implements ReviewPublishContract.View<CommentDtos> {

    private ReviewPublishFragment mFragment;
    /**
     * One animation instance serves every swipe, so direction is tracked by mSwipeUp and not by
     * this object.
     */
    private final SubmitAnimation mAnimation = new SubmitAnimation();
    /**
     * Starts false, so the first showAnimation call swipes the confirm bar up.
     */
    private boolean mSwipeUp;
    /**
     * Cleared each time the cancel dialog is shown and set after a confirm finishes the activity.
     */
    private boolean mIsConfirm;

    private ViewDelegateReviewPublish(ReviewPublishActivity activity) {
        super(activity);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_review_publish;
    }


    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.txt_review));
        return toolbar;
    }

    @Override
    public void initWidget() {
        // mFragment is assigned only here, so the methods below that read it need initWidget to
        // have run.
        mFragment = ReviewPublishFragment.newInstance(getUIView().getIntent().getExtras());
        getUIView().addFragment(mFragment,R.id.fl_root_container);
    }

    @Override
    public void showAnimation(SubmitAnimation.AnimationCallback callback) {
        // Each call toggles the confirm bar between its two positions
        if (mSwipeUp) {
            mAnimation.swipeDown(findView(R.id.ll_review_comfirm), callback);
            mSwipeUp = false;
        } else {
            mAnimation.swipeUp(findView(R.id.ll_review_comfirm), callback);
            mSwipeUp = true;
        }
    }

    @Override
    public HybridAdapter<CommentDtos> getAdapter() {
        // Returns the fragment delegate's adapter, so item lookups and change notices act on the
        // list the fragment shows.
        return mFragment.getDelegate().getAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mFragment.getDelegate().getRecyclerView();
    }

    @Override
    public Pair<Boolean, Integer> checkWarningItem() {
        // The fragment's presenter must be a ReviewPublishSubPresenter, or this cast throws.
        ReviewPublishSubPresenter presenter = (ReviewPublishSubPresenter) mFragment.getTypedPresenter();
        return presenter.checkWarningPosition();
    }

    @Override
    public void showDialog(Object... args) {
        AlertDialog cancelDialog = getAlertDialog(R.string.review_dialog_cancel_tip, R.string.cancel, R.string.sure);
        cancelDialog.setOnDismissListener(dialog -> {

        });
        cancelDialog.show();
        // The flag resets after show returns, so any earlier confirm state is cleared each time
        // the dialog opens.
        mIsConfirm = false;
    }

    @Override
    public void handleDialogConfirm() {
        // The base handling runs before the activity is finished.
        super.handleDialogConfirm();
        getUIView().finish();
        mIsConfirm = true;
    }

    @Override
    public void setListener() {
        super.setListener();
        if (getUIView() != null) {
            setOnClickListener(this, R.id.cv_review_comfirm);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            showDialog();
        } else if (id == R.id.cv_review_comfirm) {
            // pair.first says whether an item needs attention, and pair.second gives its position.
            Pair<Boolean, Integer> pair = checkWarningItem();
            if (pair.first) {
                int warnPos = pair.second;
                getRecyclerView().smoothScrollToPosition(warnPos);
                CommentDtos commentDtos = getAdapter().getItems().get(warnPos);
                // The item records its own position as text; position 3, for example, is stored as
                // "3", and notifyItemChanged(3) then rebinds only that row.
                commentDtos.setWarnPos(String.valueOf(warnPos));
                getAdapter().notifyItemChanged(warnPos);
            } else {
                ((ReviewPublishPresenter) getUIView().getPresenter()).submitComment();
                // The bar is toggled once now; if the loading dialog invokes the lambda, that next
                // toggle moves the bar back.
                getUIView().showLoadingDialog(dialog -> showAnimation(null));
                showAnimation(null);
            }
        }
    }
}
