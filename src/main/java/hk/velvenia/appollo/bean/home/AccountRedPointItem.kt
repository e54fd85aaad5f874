/*
 * Copies another AccountBean's title and drawable and adds either a BasicMessage or an integer
 * count, depending on the constructor used.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

import com.talratra.library.resource.bean.BasicMessage

@Keep
class AccountRedPointItem : AccountBean {
    var message: BasicMessage? = null
    var count: Int = 0

    /**
     * count keeps its default of 0 on this path.
     */
    constructor(item: AccountBean, message: BasicMessage) : super(item.itemTitle, item.itemDrawable) {
        this.message = message
    }

    /**
     * message stays null on this path.
     */
    constructor(item: AccountBean, count: Int) : super(item.itemTitle, item.itemDrawable) {
        this.count = count
    }
}
