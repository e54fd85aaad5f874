/*
 * Mutable holder for one order click; every field may be null.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
class OrderClickItem(var id: Int?, var amount: Int? , var position: Int?, var text: String?)
