/*
 * Immutable record of one ordered product's SKU, name, count and price, defaulting to zero or
 * empty values.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep

@Keep
data class Product(
    val coinId : Int = 0,
    val orderId : Int = 0,
    val price : Double = 0.0,
    val count : Int = 0,
    val sku : String = "",
    val productName : String = ""
)
