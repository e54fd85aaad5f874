/*
 * Parcelable coupon record holding face value and minimum spend in both plain and local-currency
 * forms, claim counts, validity times and status flags; received, amount and overdue are var so
 * they can be updated in place.
 */
package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

/**
 * Keep stops code shrinking from removing or renaming these properties, and Parcelize generates
 * the Parcelable code from the constructor properties.
 */
@Keep
@Parcelize
 data class CouponCenterDtos(
    //本币面值
    val localWorth: BigDecimal? = null,
    //本币使用门槛
    val localLeastPrice: BigDecimal? = null,
    var amount: Int=0,
    val couponName: String="",
    val couponMemberId: Int=0,
    val getsTotal: Int=0,
    val leastPrice: Int=0,
    //是否已领取
    var received:Boolean=false,
    val couponId: Int=0,
    val couponDescribe: String="",
    val worth: Double=0.0,
    val picUrl: String="",
    val canTake: Boolean=false,
    val getsPer: Int=0,
    //优惠券标签
    val couponTag: String="",
    //过期标记
    var overdue: Int=0,
    val useFlag: Int=0,
    val serverTime:Long=0,
    val startTime: Long=0,
    val endTime: Long=0,
    val targetUrl:String=""
) :Parcelable
