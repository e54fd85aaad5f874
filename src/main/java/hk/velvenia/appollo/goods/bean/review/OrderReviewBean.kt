/*
 * Immutable record of one ordered SKU awaiting review; every property has a default except
 * skuVersionBackId, which each constructor call must pass, even if only as null.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep

@Keep
data class OrderReviewBean(
    val supplierSku : String = "",
    val quantity : Int = 1,
    val supplierId : Int = 0,
    val productId : Int = 0,
    val orderId : Int = 0,
    val updateTime : Long = 0,
    val priceEn : Any? = null,
    val langType : Int = 0,
    val skuDetail : ReviewsSkuDetail = ReviewsSkuDetail(),
    val rateId : Int = 0,
    val commentStatus : Any? = null,
    val skuName : String = "",
    val skuVersionBackId : Int?,
    val cartSkuFrom : Any? = null,
    val skuVersion : Int = 0,
    val createTime : Long = 0,
    val price : Double = 0.0,
    val id : Int = 0,
    val sku : String = "",
    val currencyId : Int = 0,
    val skuInfo : Any? = null
)
