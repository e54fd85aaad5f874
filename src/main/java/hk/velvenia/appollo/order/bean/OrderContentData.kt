/*
 * Describes one ordered goods line as an OrderInfo subtype; data-class equality and hashing use
 * only these constructor properties, not inherited OrderInfo state.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import com.talratra.library.resource.bean.goods.Attrs
import java.math.BigDecimal

/**
 * A default instance has zero ids and counts and an empty attrs list, while prices and strings
 * start as null.
 */
@Keep
data class OrderContentData(var name: String? = null, var orderId: Int? = 0,
                            var sku: String? = null,
                            var skuId: Int? = 0, var quantity: Int? = 0, var price: BigDecimal? = null,
                            var originPrice: BigDecimal? = null, var marketPrice: BigDecimal? = null, var activePrice: BigDecimal? = null, var productId: Int? = 0, var attrs: MutableList<Attrs>? = ArrayList(),
                            var coinId: Int? = 0, var packageId: Int? = 0, var packageSkuSum: Int? = 0, var packageStatus: Int? = 0,var memo:String? = null,
                            var trackingNo:String? = null): OrderInfo()
