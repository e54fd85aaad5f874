/*
 * Marked deprecated. It sets the coupon list layout shared with the order and my-coupon screens,
 * and puts the unclaimed coupon title on the toolbar.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.ui.activity.CouponGetActivity;
import hk.velvenia.appollo.order.R;

@Deprecated
@Keep
public class ViewDelegateGetCoupon extends ViewDelegateToolbar<CouponGetActivity, CouponItem> {

    public ViewDelegateGetCoupon(CouponGetActivity uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_coupon_new;
    }

    /**
     * The title goes into tv_title each time the toolbar is requested, so the toolbar layout must
     * provide that id.
     */
    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.order_unclaimed_coupon));
        return toolbar;
    }
}
