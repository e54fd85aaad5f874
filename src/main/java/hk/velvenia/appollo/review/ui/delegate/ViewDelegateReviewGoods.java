/*
 * Drives the product-review screen. initWidget builds a ReviewGoodsFragment from the activity's
 * intent extras, places it in fl_root_container and keeps the llEnd sort control. Tapping llEnd
 * opens a ReviewSortWindow, and choosing a sort relabels the control, stores the type in the
 * fragment and reloads its data. mFragment and mLlSort are assigned only in initWidget, so onClick
 * and showDialog depend on it having run first.
 */
package hk.velvenia.appollo.review.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.contract.ReviewGoodsContract;
import hk.velvenia.appollo.review.ui.activity.ReviewGoodsActivity;
import hk.velvenia.appollo.review.ui.fragment.ReviewGoodsFragment;
import hk.velvenia.appollo.review.ui.widget.ReviewSortWindow;

@Keep
public class ViewDelegateReviewGoods extends ViewDelegateToolbar<ReviewGoodsActivity,Object> implements ReviewGoodsContract.View{

    private ReviewGoodsFragment mFragment;
    private RelativeLayout mLlSort;

    public ViewDelegateReviewGoods(ReviewGoodsActivity activity) {
        super(activity);
    }


    @Override
    public int generateLayoutResId() {
        return R.layout.activity_review_goods;
    }


    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);
        // The title text is reset on every call to getToolbar.
        tvTitle.setText(getUIView().getString(R.string.reviews));
        return toolbar;
    }

    @Override
    public void initWidget() {
        mLlSort = (RelativeLayout) findView(R.id.llEnd);
        mFragment = ReviewGoodsFragment.newInstance(getUIView().getIntent().getExtras());
        getUIView().addFragment(mFragment,R.id.fl_root_container);
    }

    @Override
    public void setListener() {
        super.setListener();
        if (getUIView()!= null) {
            // Only llEnd is registered here, and its taps reach onClick.
            setOnClickListener(this,R.id.llEnd);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.llEnd) {
            showDialog();
        }
    }

    @Override
    public void showDialog(Object... args) {
        ReviewSortWindow sortWindow =
                new ReviewSortWindow(getUIView(), new ReviewSortWindow.SortCallBack() {
            @Override
            public void onSortSelected(int type) {
                ((TextView) mLlSort.getChildAt(0)).
                        setText(isOrderByNew(type) ? getUIView().getString(R.string.review_sort_time) : getUIView().getString(R.string.review_sort_positive));
                // The new type is stored in the fragment before refreshData is called.
                mFragment.setSortType(type);
                mFragment.refreshData();
            }

            @Override
            public void onBack() {
                // Backing out of the sort window closes the whole activity, not only the window.
                getUIView().finish();
            }
        });
        // The window is anchored at the sort control and receives the fragment's current sort
        // type.
        sortWindow.show(mLlSort,mFragment.getSortType());
    }

    @Override
    public boolean isOrderByNew(int type) {
        // Only type 2 counts as ordering by newest; 1 or 0, for example, returns false.
        return type == 2;
    }

}
