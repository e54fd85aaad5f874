/*
 * Models one price range with bounds and coin; ordering uses maxPrice alone.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
data class PriceRangeBean(
    var coinId: Int,
    var hotRange: Boolean,
    var minPrice: Double,
    var id: Int,
    var maxPrice: Double,
    var priceRange: String,
    var coin: String
):Comparable<PriceRangeBean>{
    override fun compareTo(other: PriceRangeBean): Int {
        // Equal maxPrice gives 0, whatever minPrice or coin.
        return maxPrice.compareTo(other.maxPrice)
    }

}
