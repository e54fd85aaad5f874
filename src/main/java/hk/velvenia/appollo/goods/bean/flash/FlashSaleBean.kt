/*
 * Wraps a nullable list of limited-time activities, but is not Parcelable itself.
 */
package hk.velvenia.appollo.goods.bean.flash

import android.support.annotation.Keep

@Keep
data class FlashSaleBean(
    val ablActivLimitedTimeInfoDtos: ArrayList<AblActivLimitedTimeInfoDto>?
)
