/*
 * Holds one product SKU's detail as a serializable data class, with value-based equality and copy
 * over every constructor property. Most fields default to null, but prices default to zero, both
 * statuses to -1, discount to 0.0 and attrs to an empty list.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import com.talratra.library.resource.bean.goods.Attrs
import hk.velvenia.appollo.goods.bean.details.SkuPicture
import java.io.Serializable
import java.math.BigDecimal

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class Detail(var productId: Int? = null,
                  var clickCount: Int? = null,
                  var name: String? = null,
                  var favorite: Boolean? = null,
                  var favoriteCount: Int? = null,
                  var skuId: Int? = null,
                  var quantity: Int? = null,
                  var sku: String? = null,
                  var originPrice: BigDecimal = BigDecimal(0),
                  var activePrice: BigDecimal = BigDecimal(0),
                  var activityStatus: Int? = null,
                  var status: Int = -1,
                  var skuStatus: Int = -1,
                  var discount: Double = 0.0,
                  var picture: SkuPicture? = null,
                  var attrs: List<Attrs> = ArrayList(),
                  var categoryId: Int? = null

) : Serializable
