/*
 * Shows a list of coupons to choose from, with a confirm bar whose visibility follows the
 * presenter. updateWidget re-evaluates that bar. The confirm click writes the adapter's selected
 * coupon as JSON into the host activity's own intent, returns it with RESULT_OK and finishes the
 * activity.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib_common_util.utils.Utils;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponListContract;
import hk.velvenia.appollo.coupon.presenter.CouponListPresenter;
import hk.velvenia.appollo.coupon.ui.adapter.CouponListAdapter;
import hk.velvenia.appollo.coupon.ui.fragment.CouponListFragment;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateFragmentCoupon extends ViewDelegateRecyclerView<CouponListFragment, CouponItem> implements CouponListContract.View {

    public ViewDelegateFragmentCoupon(CouponListFragment uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_item_coupon_new;
    }

    @Override
    public void updateWidget() {
        initConfirmView();
    }

    @Override
    public void initConfirmView() {
        LinearLayout layout = findView(R.id.ll_coupon_comfirm);
        // GONE rather than INVISIBLE, so a hidden confirm bar takes no space in the list layout.
        layout.setVisibility(getUIView().getTypedPresenter().isUserVisible() ? View.VISIBLE : View.GONE);
    }

    @Override protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Like the coupon center list, only adapter position 0 gets a 5dp top gap, and
                // only when a context is available.
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == 0
                &&getUIView().getContext() != null) {
                    outRect.top = Utils.dipToPx(getUIView().getContext(), 5);
                }
            }
        };
    }

    @Override public void setListener() {
        super.setListener();
        if (getUIView() != null) {
            setOnClickListener(this, R.id.tv_coupon_comfirm);
        }
    }

    /**
     * super.onClick is not called here, so only the confirm button is handled.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.tv_coupon_comfirm) {
            Activity activity = getUIView().getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                // The cast assumes the fragment's adapter is a CouponListAdapter.
                CouponItem clickedCouponItem = ((CouponListAdapter) getUIView().getAdapter()).getSelectedCoupon();
                // With no coupon selected, the result is still RESULT_OK, but without the
                // recommend_coupon_feedback extra.
                if (clickedCouponItem != null) {
                    intent.putExtra("recommend_coupon_feedback", JSONFactory.toJson(clickedCouponItem));
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
