/*
 * Wraps a single boolean flag, false until set.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
class ResponseFlag {
    var flag: Boolean = false
}
