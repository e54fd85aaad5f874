/*
 * Describes one SKU attached to a review, with its prices, stock, status codes, attributes and
 * optional picture; every field has a default, so a no-argument constructor exists.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep
import com.talratra.library.resource.bean.goods.Attrs

@Keep
data class ReviewsSkuDetail(
    val activePrice: Double = 0.0,
    val supplierSku: String = "",
    val clickCount: Int = 0,
	val quantity: Int = 0,
    val productId: Int = 0,
    val skuStatus: Int = 0,
    val discount: Any? = null,
    val priceEn: Double = 0.0,
    val originPrice: Double = 0.0,
    val version: Int = 0,
    val picture: ReviewsPicture? = null,
    val attrs: List<Attrs>? = null,
    val brandId: Int = 0,
    val name: String = "",
    val activityStatus: Int = 0,
    val activityIds: Any? = null,
    val sku: String = "",
    val favorite: Boolean = false,
    val categoryId: Int = 0,
    val skuId: Int = 0,
    val favoriteCount: Int = 0,
    val status: Int = 0
)
