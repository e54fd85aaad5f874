/*
 * Holds one SKU's product, price, stock, image and attribute data together with mutable selection
 * state: an isSelect flag and a purchaseQuantity that starts at 1.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import com.talratra.library.resource.bean.PicturesInfo
import com.talratra.library.resource.bean.goods.Attrs
import java.math.BigDecimal

@Keep
data class SkuDetail(
        var isSelect: Boolean = false,
        var purchaseQuantity: Int = 1,
        var productId: Int? = null,
        var clickCount: Int? = null,
        var name: String? = null,
        var favorite: Boolean? = null,
        var favoriteCount: Int? = null,
        var skuId: Int? = null,
        var quantity: Int? = null,
        var inventory: Int = 0,
        var sku: String? = null,
        var originPrice: BigDecimal? = null,
        var marketPrice: BigDecimal? = null,
        var activePrice: BigDecimal? = null,
        var picture: PicturesInfo? = null,
        var currentPrice: Double = 0.toDouble(),
        var activityStatus: Int = 0,
        var skuSmallImg: String? = null,
        var skuMediumImg: String? = null,
        var categoryId: Int? = null,
        var attrs: List<Attrs>? = ArrayList(),
        var skuAttr: List<Attrs>? = ArrayList()
)
