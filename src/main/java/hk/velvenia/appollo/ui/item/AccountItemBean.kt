/*
 * Data for one account tree node: label and icon resource ids, child nodes, and mutable badge
 * state.
 */
package hk.velvenia.appollo.ui.item

import android.support.annotation.Keep

import com.talratra.library.resource.bean.BasicMessage

@Keep
data class AccountItemBean(
    val content: Int = 0,
    val img: Int? = 0,
    val childItem: List<AccountItemBean>? = null,
    var message: BasicMessage? = null,
    var count: Int = 0
)
