/*
 * Fixed set of coupon categories, each carrying a string domain value.
 */
package hk.velvenia.appollo.goods.bean.confirm

enum class CouponType(val domain: String) {
    TYPE_COUPON_MY("my_coupon"),
    TYPE_COUPON_LIST("coupon_list"),
    TYPE_COUPON_UNCLAIMED("unclaimed_coupon");

}
