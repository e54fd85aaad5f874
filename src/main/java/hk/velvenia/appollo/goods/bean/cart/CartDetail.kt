/*
 * Serializable cart row holding a view type and title type, quantity, SKU string, flags for
 * selection, availability, edit mode and cart membership, and an optional detail.
 */
package hk.velvenia.appollo.goods.bean.cart

import android.support.annotation.Keep

import hk.velvenia.appollo.goods.bean.Detail

import java.io.Serializable

@Keep

class CartDetail : Serializable {

    //条目类型
    var viewType = 0
    /**
     * 标题类型
     */
    var titleType = 0
    var quantity = 0
    var sku: String? = null
    //是否被选中
    var isSelect = false
    //是否可购买
    var isAvailable = false
    //购物车底部编辑按钮点击
    var isEdit = false
    //是否被放进购物车
    var inShort = false
    //商品详情
    var detail: Detail? = null

}
