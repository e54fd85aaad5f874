/*
 * Models a custom category with an id, picture and title, plus its list of products. Each product
 * entry has the same fields as the coupon product.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

@Keep
class GoodsCustomCategoryBean {

    var id: Int = 0
    var picUrl: String? = null
    var title: String? = null
    var ablCusCatProDtoList: MutableList<AblCusCatProDtoListBean>? = null

    @Keep
    class AblCusCatProDtoListBean {

        var favorite: Boolean = false
        var favoriteCount: Int = 0
        var productId: Int = 0
        var productName: String? = null

        var skuId: Int = 0
        var bestSku: String? = null
        var originPrice: Double = 0.0
        var activePrice: Double = 0.0
        var discount: Double = 0.0
        var activityStatus: Int = 0
        /**
         * Only the two image URLs are val in this product class. Every other field, including the
         * prices, can be reassigned.
         */
        val skuSmallImg: String? = null
        val skuMediumImg: String? = null
        var sku: Sku? = null

    }
}
