/*
 * Route path strings for the order and coupon screens, exposed as interface getters that any
 * implementing class inherits and reads as properties.
 */
package hk.velvenia.appollo.common

interface OrderRouteConstants {

    /**
     * Each getter returns the literal on every read; no field stores the paths.
     */
    val mainRoute get() = "/order/main"

    val logisticsRoute get() = "/order/logistics"//物流

    val mineCouponRoute get() = "/order/coupon/mine"//我的优惠劵

    val couponListRoute get() = "/order/coupon/list"//优惠劵列表

    val couponCenterRoute get() = "/order/coupon/center"//领券中心

    val couponDetailRoute get() = "/order/coupon/detail"//优惠劵详情

    val pushCouponRoute get() = "/order/push/coupon"//PUSH领取优惠劵

    val pushObtainRoute get() = "/order/push/obtain"//PUSH领取优惠劵保存数据

    val reviewGoodsRoute get() = "/order/review/goods"//评论

    val detailRoute get() = "/order/detail"//订单详情

    val codVerifyRoute get() = "/order/cod/verify"

}
