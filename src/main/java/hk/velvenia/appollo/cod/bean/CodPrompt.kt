package hk.velvenia.appollo.cod.bean

import android.support.annotation.Keep

/**
 * One reason offered on the cod feedback screen: the option id sent back with the feedback and
 * the text shown for it. Also the element of the reason list cached as JSON.
 */
@Keep
data class CodPrompt(
        var optionId: Int = 0,
        var content: String? = null
)
