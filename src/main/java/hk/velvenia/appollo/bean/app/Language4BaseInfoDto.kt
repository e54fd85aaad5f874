/*
 * Language id and name, each with a default so either may be omitted.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep

@Keep
data class Language4BaseInfoDto(
    val languageId: Int = 0,
    val languageName: String = ""
)
