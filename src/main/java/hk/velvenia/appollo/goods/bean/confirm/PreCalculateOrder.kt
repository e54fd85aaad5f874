/*
 * Holds a pre-calculated order summary: totals, postage, coupons, faulty SKU lists,
 * cash-on-delivery limits and payment settings, on top of the address fields inherited from
 * Address. Every property has a default, so an instance can be built with no arguments and filled
 * in afterwards.
 */
package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep
import com.talratra.library.resource.bean.address.Address
import java.math.BigDecimal

@Keep
data class PreCalculateOrder(
        //总金额
        var amount: Double = 0.0,
        //运费
        var postal: Double = 0.0,
        //总商品金额
        var goodsAmount: Double = 0.0,
        //推荐优惠券
        var recommendCoupon: CouponItem? = null,
        //可用优惠券
        var availableCoupons: ArrayList<CouponItem>? = ArrayList(),
        //不可用优惠券
        var unavailableCoupons: ArrayList<CouponItem>? = ArrayList(),
        //异常商品sku列表
        var errSkus: List<String>? = null,
        //异常组合商品ids
        var setErrSkus: List<String>? = null,
        //商品可用余额
        var quota4Coin: Double = 0.0,
        //优惠金额
        var couponsAmount: Double = 0.0,
        //货到付款费用
        var codAmount: Double = 0.0,
        //是否币种转换
        var supportCurrency: Boolean = false,
        //是否拆单
        var isSplited: Any = Any(),
        var payAmount: Double = 0.0,
        var payTime: Int = 0,
        var contactWayCountryPhoneCode: Int = 0,
        var rateId: Int = 0,
        var payMethodId: Int = 0,
        var committedStatus: Int = 0,
        var contactWayAttachedCountryPhoneCode: Int = 0,
        val payMethodCollection: String = "1,2",//货到付款字段回显
        var payOnlineLimited: Boolean = false,
        var inCodFeeSection: Boolean = false,
        var codOrderPriceMax: BigDecimal? = null,
        var codOrderPriceMin: BigDecimal? = null,
        var deliveryMax: Int = 0,
        var deliveryMin: Int = 0

) : Address()
