/*
 * Supplies the layout and toolbar title for the coupon list screen opened from an order.
 * Everything else comes from ViewDelegateToolbar.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.ui.activity.CouponOrderActivity;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateCouponOrder extends ViewDelegateToolbar<CouponOrderActivity, CouponItem> {

    public ViewDelegateCouponOrder(CouponOrderActivity uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_coupon_new;
    }

    /**
     * Sets the order coupon list title on tv_title each time the toolbar is requested.
     */
    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.order_coupon_list));
        return toolbar;
    }
}
