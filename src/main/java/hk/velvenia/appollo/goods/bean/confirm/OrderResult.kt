/*
 * Holds order data (amounts, delivery range, address, status and payment settings) that Gson fills
 * by field name, and Serializable lets the whole object be passed on as one value.
 */
package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

@Keep
class OrderResult : Serializable {
    var orderSn: String? = null
    var deliveryMin: Int = 0
    var deliveryMax: Int = 0
    var amount: BigDecimal? = null
    var amountEn: BigDecimal? = null
    var goodsAmount: BigDecimal? = null
    var postal: BigDecimal? = null
    var id: Int = 0
    var auxiliaryStatus: Int = 0
    private var currencyId: Int? = null
    var country: String? = null
    var area: String? = null
    var address: String? = null
    var status: Int = 0
    var commentStatus: Int = 0
    var userId: Int = 0
    /**
     * Callers can read this amount, but only code inside this class can assign it.
     */
    var codAmount: BigDecimal? = null
        private set
    var couponsAmount: BigDecimal? = null
    var splitType: Int = 0
    /**
     * The JSON key is spelled "refrence", so this annotation maps it onto the reference field.
     */
    @SerializedName("refrence")
    var reference: Int = 0
    var inCodFeeSection: Boolean = false
    var codOrderPriceMin: BigDecimal? = null
    var codOrderPriceMax: BigDecimal? = null
    var payMethodId: Int? = null
        private set
    val payMethodCollection: String = "1,2"
    var payOnlineLimited: Boolean = false
    var payStatus: Int? = null
    var supportCurrency: Boolean? = null

    // The deserialized currency id is not used; callers always get 0.
    fun getCurrencyId(): Int {
        return 0

    }
}
