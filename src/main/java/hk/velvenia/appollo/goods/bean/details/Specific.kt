package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * 产品属性
 */
@Keep
@Parcelize
data class Specific(
    // 属性
    var name: String = "",
    // 值
    var values: String = ""
) : Parcelable
