/*
 * A coupon list header row that keeps its CouponType in the CouponInfo parent and adds an item
 * count.
 */
package hk.velvenia.appollo.coupon.bean;

import android.support.annotation.Keep;

import hk.velvenia.appollo.coupon.enums.CouponType;

import java.io.Serializable;

@Keep
public class CouponHeader extends CouponInfo implements Serializable {
    private int couponCount;

    public CouponHeader(CouponType type) {
        super(type);
    }

    /**
     * The one-argument constructor leaves couponCount at Java's default of zero.
     */
    public CouponHeader(CouponType type, int itemCount) {
        super(type);
        this.couponCount = itemCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int count) {
        this.couponCount = count;
    }
}
