/*
 * Holds a product's id, click count, name, SKU list and pictures; every field has a default, so it
 * can be built with no arguments.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

import com.talratra.library.resource.bean.PicturesInfo

@Keep
data class ProductDto(
    var productId: Int? = null,
    var clickCount: Int? = null,
    var name: String? = null,
    var skuList: MutableList<Sku> = ArrayList(),
    var pictureList: List<PicturesInfo> = ArrayList()
)
