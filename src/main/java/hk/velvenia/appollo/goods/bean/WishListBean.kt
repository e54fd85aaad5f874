/*
 * A wish-list entry with ids, a sort value and an optional nested ProductDto.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

@Keep
class WishListBean {
    var id = 0
    var productId = 0
    var productDto: ProductDto? = null
    var userId = 0
    var sort = 0
}
