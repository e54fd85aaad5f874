package hk.velvenia.appollo.cod.bean

import android.support.annotation.Keep

/**
 * Support contact details (v1/contactUs/contact/way).
 */
@Keep
data class ContactWay(
        var contactPhones: List<String>? = null
)
