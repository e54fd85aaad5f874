/*
 * Lays out the list inside the coupon center tab. It adds 15dp side padding to the RecyclerView
 * and a 5dp gap above the first item, on top of the standard list behaviour from
 * ViewDelegateRecyclerView.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.ui.fragment.CouponCenterFragment;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateFragmentCenter extends ViewDelegateRecyclerView<CouponCenterFragment, CouponItem> {

    public ViewDelegateFragmentCenter(CouponCenterFragment uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_common_delegate;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Padding falls back to 0 when the fragment has no context, so the call is still safe
        // before the fragment is attached.
        int dp = 0;
        if (getUIView().getContext() != null) {
            dp = Utils.dipToPx(getUIView().getContext(),15);
        }
        getRecyclerView().setPadding(dp,0,dp,0);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the item at adapter position 0 gets the 5dp top offset, and only while a
                // context exists to convert dp to pixels.
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == 0 && getUIView().getContext() != null){
                    outRect.top = Utils.dipToPx(getUIView().getContext(),5);
                }
            }
        };
    }
}
