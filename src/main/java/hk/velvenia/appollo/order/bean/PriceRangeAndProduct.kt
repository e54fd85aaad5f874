/*
 * Bundles a list of price ranges with a list of SKU details.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
data class PriceRangeAndProduct(
    var priceRanges: List<PriceRangeBean>,
    var products: List<SkuDetail>
)
