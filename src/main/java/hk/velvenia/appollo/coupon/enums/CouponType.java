/*
 * Enumerates the three coupon list kinds, each carrying a fixed domain string returned by
 * getDomain.
 */
package hk.velvenia.appollo.coupon.enums;

public enum CouponType {

    TYPE_COUPON_MY("my_coupon"),
    TYPE_COUPON_LIST("coupon_list"),
    TYPE_COUPON_UNCLAIMED("unclaimed_coupon");

    private final String domain;

    CouponType(String d) {
        domain = d;
    }

    public String getDomain() {
        return domain;
    }

}
