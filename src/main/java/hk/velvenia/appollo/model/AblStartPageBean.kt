/*
 * Holds one start-page entry parsed from JSON. Every field has a default so missing keys still
 * parse, and @Keep guards it from code shrinking.
 */
package hk.velvenia.appollo.model

import android.support.annotation.Keep

@Keep
@Deprecated(message = "暂时不上线")
data class AblStartPageBean(
        val viewContent: String = "",
        val displayTime: Int = 0,
        val picUrl: String = "",
        val viewContentExtend: String = "",
        val viewTypeId: Int = 0,
        val id: Int = 0,
        val endTime: Long = 0,
        val title: String = "")
