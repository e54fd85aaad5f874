/*
 * Single-tab variant of the coupon list that shows only unclaimed coupons. With one title, the
 * base class leaves the tab strip with no tabs and shows the single page.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateGetCoupon;
import hk.velvenia.appollo.order.R;

@Deprecated
@DelegateClass(ViewDelegateGetCoupon.class)
public class CouponGetActivity extends CouponListActivity {
    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.order_unclaimed_coupon)};
    }

    @Override
    protected CouponType getCouponType() {
        return CouponType.TYPE_COUPON_UNCLAIMED;
    }
}
