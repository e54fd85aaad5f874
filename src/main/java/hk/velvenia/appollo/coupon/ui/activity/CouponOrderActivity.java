/*
 * Order coupon picker with two tabs, available and unavailable. Each title shows how many coupons
 * of that kind the launching intent carried.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateCouponOrder;
import hk.velvenia.appollo.order.R;

import java.util.List;

@Route(path = "/order/coupon/list")
@DelegateClass(ViewDelegateCouponOrder.class)
public class CouponOrderActivity extends CouponListActivity {
    @Override
    protected CouponType getCouponType() {
        return CouponType.TYPE_COUPON_LIST;
    }

    @Override
    protected String[] getTabTitles() {
        Bundle bundle = getIntent().getExtras();
        //可用优惠券张数
        String availableNum = "";
        if (bundle != null && bundle.containsKey("available_coupon")) {
            try {
                // The extra is a JSON array string, parsed in full only to count its elements; a
                // parse exception is printed and the count stays empty.
                List<CouponItem> items = JSONFactory.fromJsonList(bundle.getString("available_coupon"), CouponItem.class);
                if (items != null && items.size() > 0) {
                    availableNum = "(" + items.size() + ")";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //不可用优惠券张数
        String unavailableNum = "";
        if (bundle != null && bundle.containsKey("unavailable_coupons")) {
            try {
                List<CouponItem> items = JSONFactory.fromJsonList(bundle.getString("unavailable_coupons"), CouponItem.class);
                if (items != null && items.size() > 0) {
                    unavailableNum = "(" + items.size() + ")";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: three available coupons give "(3)" as the argument to the available-title
        // format string, and no unavailable coupons give an empty argument.
        return new String[]{String.format(getString(R.string.order_coupon_available), availableNum), String.format(getString(R.string.order_coupon_unavailable), unavailableNum)};
    }
}
