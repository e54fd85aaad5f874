/*
 * Holds one review the user wrote, as parsed from JSON, with the reviewed product and its image
 * path nested inside.
 */
package hk.velvenia.appollo.goods.bean.review

import android.support.annotation.Keep

/**
 * Equality and copy cover every field because this is a data class, and the defaults give each
 * field a value when its key is absent, such as an empty imgs list.
 */
@Keep
data class MyReviewsBean(
        val imgs: List<Any> = listOf(), // 图片地址放在此列表里
        val product: Product = Product(),
        val star: Float = 0f,
        val productId: Int = 0,
        val orderId: Int = 0,
        val imgCount: Int = 0, // 评论的图片数量，对应imgs
        val userName: String = "",
        val type: Int = 0, // 评论的类型
        val userId: Int = 0,
        val content: String = "",
        val createTime: Long = 0L,
        val anonymous: Boolean = false, // 是否匿名
        val sku: String = "", // 评论对应的sku
        val foolr: Int = 0,
        val child: Any = Any(),
        val productImgPath: ProductImgPath = ProductImgPath()
)
