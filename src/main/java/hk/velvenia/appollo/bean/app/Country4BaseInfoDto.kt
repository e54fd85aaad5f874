/*
 * Country name and id, defaulting to Saudi Arabia, 18760.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep

@Keep
data class Country4BaseInfoDto(
    val countryName: String = "Saudi Arabia",
    val countryId: Int = 18760
)
