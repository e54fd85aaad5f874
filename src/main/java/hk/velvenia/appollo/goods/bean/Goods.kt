/*
 * Holds optional goods query parameters (product, category, sku, paging, user) in one data class.
 * Every field defaults to null except pageNum, which starts at 0.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

@Keep
data class Goods(
    var productId: Long? = null,
    var languageId: Int? = null,
    var coinId: Int? = null,
    var accessToken: String? = null,
    var categoryId: Int? = null,
    var productIds: List<Int>? = null,
    var sku: String? = null,
    val skus: List<String>? = null,
    var quantity: Int? = null,
    val skw: String? = null,
    var pageSize: Int? = null,
    var pageNum: Int = 0,
    var innerUser: Boolean? = null
)
