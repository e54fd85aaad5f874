/*
 * Delegate for the my-reviews activity. It inflates activity_root_fragment, titles the toolbar
 * with my_review and places a ReviewMineFragment in fl_root_container.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.ui.activity.ReviewMineActivity;
import hk.velvenia.appollo.review.ui.fragment.ReviewMineFragment;

@Keep
public class ViewDelegateReviewMine extends ViewDelegateToolbar<ReviewMineActivity,Object> {

    public ViewDelegateReviewMine(ReviewMineActivity activity) {
        super(activity);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_root_fragment;
    }

    @Override
    public Toolbar getToolbar() {
        // The title is written into tv_title each time the toolbar is requested.
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.my_review));
        return toolbar;
    }

    @Override
    public void initWidget() {
        // The fragment gets no arguments, unlike the goods and publish screens, which pass intent
        // extras.
        getUIView().addFragment(ReviewMineFragment.newInstance(),R.id.fl_root_container);
    }

}
