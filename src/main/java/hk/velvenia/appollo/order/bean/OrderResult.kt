/*
 * Carries one order read through Gson: BigDecimal amounts, address and contact fields, shipping
 * and tracking data, status codes, timestamps, and the items in detailList and unshippingSkuList.
 * Some fields are private or have private setters, so only reflection fills them.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

/**
 * @desc 订单结果
 */
@Keep
class OrderResult: Serializable {

    var address: String? = null
    var address1: String? = null
    var amount: BigDecimal? = null
    var amountEn: BigDecimal? = null
    var area: String? = null
    var auxiliaryStatus: Int = 0
    var city: String? = null
    /**
     * This field is private and has no accessor, so only reflection such as Gson's can fill it.
     */
    private var cityId: Int = 0
    var codAmount: BigDecimal? = null
        /**
         * Callers can read this but cannot assign it; Gson writes fields directly, so it still
         * gets filled from JSON.
         */
        private set
    var codOrderPriceMax: BigDecimal? = null
    var codOrderPriceMin: BigDecimal? = null
    var commentStatus: Int = 0
    var committedStatus: Int = 0
    var contactWay: String? = null
    var contactWayAttached: String? = null
    var contactWayAttachedCountryId: String? = null
    var contactWayAttachedCountryPhoneCode: String? = null
    var contactWayCountryId: String? = null
    var contactWayCountryPhoneCode: String? = null
    var country: String? = null
    private var countryId: Int = 0
    var couponsAmount: BigDecimal? = null
    var createTime: Long = 0
    // Stored nullable for deserialization, exposed as a non-null Int
    private var currencyId: Int? = null
    var deliveryMax: Int = 0
    var deliveryMin: Int = 0
    var deliveryTime: Long? = null
        private set
    var detailList: List<OrderDetailInfo>? = null
    var erpOrderList: List<ErpOrderList>? = null
    private var expireTime: Long = 0
    var firstName: String? = null
    var goodsAmount: BigDecimal? = null
    var id: Int = 0
    var inCodFeeSection: Boolean = false
    var lastName: String? = null
    var orderSn: String? = null
    var payMethodId: Int? = null
        private set
    val payMethodCollection: String = "1,2"
    var payOnlineLimited: Boolean = false
    var payStatus: Int? = null
    var postal: BigDecimal? = null
    var province: String? = null
    private var provinceId: Int = 0
    var rateId: Int = 0
    var receivingTime: Long? = null
        private set
    /**
     * The JSON key is spelled "refrence", and the annotation maps it onto reference, so renaming
     * the property does not change that key.
     */
    @SerializedName("refrence")
    var reference: Int = 0
    var splitType: Int = 0
    var status: Int = 0
    var supportCurrency: Boolean? = null
    var trackingName: String? = null
    var trackingNo: String? = null
    var trackingUrl: String? = null
    var unshippingSkuList: List<OrderDetailInfo>? = null
    var updateTime: Long = 0
    var userId: Int = 0
    var zipCode: String? = null
    var addressProperty: String? = null

    /**
     * Throws NullPointerException through !! when currencyId is still null, for example when the
     * JSON had no currencyId and setCurrencyId was never called.
     */
    fun getCurrencyId(): Int {
        return currencyId!!
    }

    /**
     * Callers can assign currencyId only here, and because this takes a non-null Int,
     * getCurrencyId cannot throw afterward.
     */
    fun setCurrencyId(currencyId: Int) {
        this.currencyId = currencyId
    }

}
