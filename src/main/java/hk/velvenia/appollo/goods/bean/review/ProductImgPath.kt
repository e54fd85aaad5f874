/*
 * Holds one product picture's small, medium and large image paths; version defaults to a new plain
 * Any object.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep

@Keep
data class ProductImgPath(
    val productId : Int = 0,
    val smallImg : String = "",
    val largeImg : String = "",
    val mediumImg : String = "",
    val proPictureId : Int = 0,
    val version : Any = Any()
)
