/*
 * Carries a goods id with optional status, SKU, quantity, price and source, each defaulting when
 * omitted.
 */
package hk.velvenia.appollo.goods.model.event

import java.math.BigDecimal

class GoodsCollectionEvent(val goodsId : Int, val status : Int = 0, val sku : String ="", val quantity : Int = 0, val price : BigDecimal ?= null, val source : Int = 0){

    companion object {
        const val KIND_ONE = 1
        const val KIND_TWO = 2
        const val KIND_THREE = 3
    }
}
