/*
 * Holds the data shown at the foot of an order as one mutable data class extending OrderInfo:
 * totals and amounts, the buyer's name, address and phone, tracking details, and payment and
 * cash-on-delivery settings.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep
import java.math.BigDecimal

@Keep
data class OrderFooterData(
        var totalPrice: BigDecimal? = null,
        var id: Int = 0,
        var orderSn: String? = null,
        var amount: Int = 0,
        var firstName: String? = null,
        var lastName: String? = null,
        var address: String? = null,
        var goodsAmount: Int = 0,
        var phone: String? = null,
        var imgList: ArrayList<String>? = null,
        var payStatus: Int? = null,
        var orderList: List<OrderDetailInfo>? = null,
        var commentStatus: Int = 0,
        var splitType: Int = 0,
        var contentList: ArrayList<OrderContentData> = arrayListOf(),
        var trackingNo: String? = null,
        var trackingUrl: String? = null,
        var trackingName: String? = null,
        var contactWayCountryPhoneCode: String? = null,//国际地区号
        var coinId: Int? = null,
        var amountEn: BigDecimal? = null,
        var supportCurrency: Boolean? = null,
        var codAmount: BigDecimal? = null,
        var payMethodId: Int? = null,
        var auxiliaryStatus: Int = 0,
        var payOnlineLimited: Boolean = false,
        var inCodFeeSection: Boolean = false,
        var codOrderPriceMax: BigDecimal? = null,
        var codOrderPriceMin: BigDecimal? = null,
        var deliveryMax: Int = 0,
        var deliveryMin: Int = 0,
        var payMethodCollection: String = "1,2"//支持的付款方式,逗号分隔.
): OrderInfo()
