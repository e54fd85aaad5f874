/*
 * Serializable base for coupon beans holding a CouponType and a requestType that defaults to 0;
 * the secondary constructors only preset those two fields.
 */
package hk.velvenia.appollo.coupon.bean

import android.support.annotation.Keep
import hk.velvenia.appollo.coupon.enums.CouponType
import java.io.Serializable

@Keep
open class CouponInfo : Serializable {

    var requestType: Int = 0
    var couponType: CouponType? = null

    constructor()

    constructor(couponType: CouponType) {
        this.couponType = couponType
    }

    constructor(couponType: CouponType, requestType: Int) {
        this.requestType = requestType
        this.couponType = couponType
    }
}
