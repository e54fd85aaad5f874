/*
 * App parameter record of four strings: ID, Content, URL and AuxiliaryContent, all optional.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep

@Keep
data class SkyBayAppParamsBean(
    val ID: String = "",
    val Content: String = "",
    val URL: String = "",
    val AuxiliaryContent: String = ""
)
