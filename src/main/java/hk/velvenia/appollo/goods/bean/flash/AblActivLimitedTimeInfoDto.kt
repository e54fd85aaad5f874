/*
 * Carries one limited-time activity's id, name, title, time zone, time window and optional
 * language details, and is parcelable via @Parcelize.
 */
package hk.velvenia.appollo.goods.bean.flash

import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * The start, current system and end times each default to 0 when not given.
 */
@Keep
@Parcelize
data class AblActivLimitedTimeInfoDto(
    val activityId: Int,
    val ablActivityLanguageDto: AblActivityLanguageDto?,
    val name: String,
    val timeZone: Int,
    val startTime: Long=0,
    val currentSystemTime:Long=0,
    val endTime: Long =0,
    val title: String
):Parcelable {
}
