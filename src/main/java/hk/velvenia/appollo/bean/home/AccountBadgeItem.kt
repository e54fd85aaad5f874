/*
 * Pairs an account item's title and drawable with an integer count.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class AccountBadgeItem : AccountBean {
    var count: Int = 0

    constructor(itemTitle: Int, itemDrawable: String?, count: Int) : super(itemTitle, itemDrawable) {
        this.count = count
    }

    /**
     * Copies only item's title and drawable, so fields a subclass instance holds are not carried
     * over.
     */
    constructor(item: AccountBean, count: Int) : this(item.itemTitle, item.itemDrawable, count)
}
