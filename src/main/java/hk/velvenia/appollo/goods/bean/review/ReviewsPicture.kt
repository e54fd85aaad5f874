/*
 * Holds one product picture's small, medium and large image paths, each defaulting to an empty
 * string.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep

@Keep
data class ReviewsPicture(
    val productId: Int = 0,
    val smallImg: String = "",
    val largeImg: String = "",
    val urlPrefix: Any? = null,
    val mediumImg: String = "",
    val proPictureId: Int = 0,
    val version: Any? = null
)
