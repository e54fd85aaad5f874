/*
 * Wraps one nullable list of HomeGoods for its section.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class ActiveInfo {
    var list: List<HomeGoods>? = null
}
