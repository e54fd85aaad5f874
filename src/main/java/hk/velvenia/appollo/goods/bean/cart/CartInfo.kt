/*
 * Cart data read by Gson: counts, BigDecimal quotas and two lists of cart items.
 */
package hk.velvenia.appollo.goods.bean.cart

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import hk.velvenia.appollo.goods.bean.Detail

import java.math.BigDecimal

@Keep
class CartInfo {
    /**
     * These private fields have no accessors here, so only reflection, as in Gson, can set them.
     */
    private var userId: Int? = null
    private var cartCount: Int? = null
    /*用户收货地址可用折扣*/
    @SerializedName(value = "defaultAddrQuota4Coin", alternate = ["quota4Coin"])
    var defaultAddrQuota4Coin: BigDecimal? = null
    private var defaultAddrQuota: BigDecimal? = null
    /**
     * Gson reads this from the JSON key skuCartDtos, not from the property name.
     */
    @SerializedName(value = "skuCartDtos")
    var noLoginCartDetailList: List<Detail>? = null
    var cartDetailList: List<CartDetail>? = null
}
