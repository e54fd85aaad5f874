/*
 * Holds one ordered item with its SKU, price, quantity, related ids, a nested SkuDetail and
 * timestamps; every field is nullable and defaults to null, so a missing key stays null.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import java.math.BigDecimal

/**
 * Tells minifiers to keep this class, so its field names still match the data it is built from.
 */
@Keep
data class OrderDetailInfo(
    var id: Int? = null,
    var orderId:Int?=null,
    var sku:String?=null,
    var price:BigDecimal?=null,
    var productId:Int?=null,
    var quantity:Int?=null,
    var langType:Int?=null,
    var currencyId:Int?=null,
    var rateId:Int?=null,
    var skuDetail: SkuDetail? = null,
    var createTime: Long? = null,
    var updateTime: Long? = null
) {
}
