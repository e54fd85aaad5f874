/*
 * Holds the header of one order's detail: money amounts as nullable BigDecimal, recipient name and
 * address, tracking data and cash-on-delivery limits. Every property is a var with a default, so
 * an instance can be built with no arguments and then filled one field at a time; the class also
 * extends OrderInfo.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import java.math.BigDecimal

@Keep
data class OrderDetailHeadBean(
    var total: BigDecimal? = null,
    var orderId: Int = 0,
    var orderSn: String? = null,
    var amount: BigDecimal? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var address: String? = null,
    var shippingCost: BigDecimal? = null,
    var name: String? = null,
    var addressProperty: String? = null,
    var number: String? = null,
    var createTime: Long? = 0,
    var list: ArrayList<String>? = null,
    var couponsAmount: BigDecimal? = null,
    var trackingNo: String? = null,
    var trackingUrl: String? = null,
    var trackingName: String? = null,
    var contactWayCountryPhoneCode: String? = null,
    var coinId: Int? = null,
    var amountEn: BigDecimal? = null,
    var supportCurrency: Boolean? = null,
    var codAmount: BigDecimal? = null,
    var payMethodId: Int? = null,
    var auxiliaryStatus: Int = 0,
    var payOnlineLimited: Boolean = false, // false显示货到付款状态
    var inCodFeeSection: Boolean = false,//是否在货到付款区间
    var codOrderPriceMax: BigDecimal? = null,
    var codOrderPriceMin: BigDecimal? = null,
    var deliveryMax: Int = 0,
    var deliveryMin: Int = 0,
    var payMethodCollection: String = "1,2"
): OrderInfo()
