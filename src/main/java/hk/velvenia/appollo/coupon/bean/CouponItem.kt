/*
 * Serializable coupon bean extending CouponInfo with the name, value, price thresholds, time
 * window and flags of one coupon; every field is mutable with a zero, false or null default.
 */
package hk.velvenia.appollo.coupon.bean

import android.support.annotation.Keep
import hk.velvenia.appollo.coupon.enums.CouponType
import java.io.Serializable

@Keep
class CouponItem : CouponInfo, Serializable {

    var couponName: String? = null
    var couponDescribe: String? = null
    var couponMemberId: Int = 0
    var couponId: Int = 0
    var consumeType: Int = 0
    var worth: Double = 0.toDouble()
    var leastPrice: Double = 0.toDouble()
    var leastPrice4Coin: Double = 0.toDouble()
    var localLeastPrice: Double = 0.toDouble()
    var localWorth: Double = 0.toDouble()
    var yn: String? = null
    var targetUrl: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var worth4Coin: Double = 0.toDouble()
    var status: Int = 0
    var overdue: Int = 0
    var received: Boolean = false
    var useFlag: Int = 0
    /**
     * Because the name starts with "is", Kotlin names the getter isSelect() and the setter
     * setSelect().
     */
    var isSelect: Boolean = false
    var consumeId: Int = 0
    var picUrl: String? = null
    var amount: Int = 0
    var canTake: Boolean = false
    var serverTime: Long = 0
    var getsTotal: Int = 0
    var intervalTime: Long = 0

    constructor() : super()

    constructor(couponType: CouponType, requestType: Int) : super(couponType, requestType)

    companion object {
        // Fixed serial version for Java serialization; changing it makes instances serialized
        // earlier fail to deserialize.
        private const val serialVersionUID = 1L
    }
}
