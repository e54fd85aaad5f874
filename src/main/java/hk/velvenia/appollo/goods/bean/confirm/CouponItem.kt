/*
 * Mutable, serializable holder for one coupon: its type, id, validity times, minimum spend and
 * discount amounts, claim counts and claim flags. Every field has a default, so an instance can be
 * created empty and filled in field by field.
 */
package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep
import java.io.Serializable

/**
 * Keeps the class and its fields from being stripped when the build shrinks code.
 */
@Keep
class CouponItem : Serializable {

    var couponType: CouponType? = null//优惠券类型

    var requestType: Int = 0//请求类型

    var couponId: Int = 0 //优惠券Id

    var startTime: Long = 0//开始时间

    var endTime: Long = 0//结束时间

    var serverTime: Long = 0//服务器时间

    var intervalTime: Long = 0//倒计时时间

    var leastPrice4Coin: Double = 0.0//最低消费金额

    var leastPrice: Double = 0.0

    var worth4Coin: Double = 0.0 //优惠券抵扣金额

    var worth: Double = 0.0

    var localLeastPrice: Double = 0.0//最低消费金额

    var localWorth: Double = 0.0 //优惠券抵扣金额

    var consumeType: Int = 0

    var targetUrl: String? = null

    var couponName: String? = null//优惠券名称

    var couponDescribe: String? = null//优惠券描述

    var picUrl: String? = null//优惠券图片

    var yn: String? = null//优惠券是否有效

    var amount: Int = 0//优惠券总数量

    var getsTotal: Int = 0//已领取数量

    var overdue: Int = 0//是否过期

    var canTake: Boolean = false//是否可领

    var received: Boolean = false//是否已领取

    var useFlag: Int = 0

    var couponMemberId: Int = 0

    var consumeId: Int = 0

    var status: Int = 0

    /**
     * Defaults to false, and nothing in this class sets it, so any selection state comes from
     * outside.
     */
    var isSelect: Boolean = false

    companion object {
        private val serialVersionUID = 1L
    }
}
