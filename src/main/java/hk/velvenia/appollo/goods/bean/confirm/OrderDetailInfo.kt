/*
 * Data class for one order line. All twelve fields are nullable and default to null. Equality
 * compares every field, and price uses BigDecimal.equals, so 1.0 and 1.00 count as different.
 */
package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep
import java.math.BigDecimal

@Keep
data class OrderDetailInfo(

    var id: Int? = null,

    var orderId: Int? = null,

    var sku: String? = null,

    var price: BigDecimal? = null,

    var productId: Int? = null,

    var quantity: Int? = null,

    var langType: Int? = null,

    var currencyId: Int? = null,

    var rateId: Int? = null,

    var skuDetail: SkuDetail? = null,

    var createTime: Long? = null,

    var updateTime: Long? = null

)
