/*
 * View delegate for the order success fragment that lays its RecyclerView out as a grid. It spaces
 * items with a DetailItemDecoration whose two paddings are 5 dp converted to pixels.
 */
package hk.velvenia.appollo.order.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;

import com.example.lib_common_util.utils.Utils;
import com.example.lib_common_util.widget.decoration.DetailItemDecoration;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.ui.fragment.OrderSuccessFragment;

@Keep
public class ViewDelegateFragmentSuccess extends ViewDelegateRecyclerView<OrderSuccessFragment, CouponItem> {
    public ViewDelegateFragmentSuccess(OrderSuccessFragment delegateView) {
        super(delegateView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_common_delegate;
    }

    @Override
    protected boolean isGridLayout() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        int padding = 0;
        // With no context, as when the fragment is not attached, padding stays 0 rather than
        // calling dipToPx without one.
        if (getUIView().getContext() != null) {
            padding = Utils.dipToPx(getUIView().getContext(), 5.0F);
        }
        return new DetailItemDecoration(2, padding, padding);
    }
}
