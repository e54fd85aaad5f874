/*
 * Mutable holder of one SKU's fields. Both prices are nullable and start as null, so a missing
 * price stays distinct from 0.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

/**
 * One SKU of a product inside wish-list, custom-category and coupon product entries.
 */
@Keep
class Sku {
    var sku: String = ""
    var skuId: Int = 0
    var originPrice: Double? = null
    var activePrice: Double? = null
    /** Promotion state of the SKU, the GoodsStatus code. */
    var activityStatus: Int = 0
}
