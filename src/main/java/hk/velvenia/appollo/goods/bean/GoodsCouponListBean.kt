/*
 * Describes one brand's coupon listing: the brand name and logo, a start and end time kept as Long
 * values, and the products it covers. Each nested CouponProductList entry carries favorite state,
 * prices, discount, images and an Sku.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

@Keep
class GoodsCouponListBean {

    var brandLogo: String? = null
    var brandName: String? = null
    var endTime: Long = 0
    var startTime: Long = 0
    var couponProductList: MutableList<CouponProductList>? = null

    @Keep
    class CouponProductList {

        var favorite: Boolean = false
        var favoriteCount: Int = 0
        var productId: Int = 0
        var productName: String? = null

        /**
         * From skuId to skuMediumImg the fields are val, so code cannot change them after
         * construction. sku stays writable.
         */
        val skuId: Int = 0
        val bestSku: String? = null
        val originPrice: Double = 0.0
        val activePrice: Double = 0.0
        val discount: Double = 0.0
        val activityStatus: Int = 0
        val skuSmallImg: String? = null
        val skuMediumImg: String? = null
        var sku: Sku? = null
    }
}
