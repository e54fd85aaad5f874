/*
 * My-coupons screen with three tabs: unused, used and expired. All pages share TYPE_COUPON_MY, and
 * CouponPagerAdapter gives each page its tab index.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateMyCoupon;
import hk.velvenia.appollo.order.R;

@Route(path = "/order/coupon/mine")
@DelegateClass(ViewDelegateMyCoupon.class)
public class CouponMineActivity extends CouponListActivity {
    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(R.string.order_coupon_unused), getString(R.string.order_coupon_used), getString(R.string.order_coupon_edxpired)};
    }

    @Override
    protected CouponType getCouponType() {
        return CouponType.TYPE_COUPON_MY;
    }

    /**
     * Adds nothing to the base onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
