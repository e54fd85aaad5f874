/*
 * Adds auxiliaryStatus, createTime and orderSn to the fields it inherits from OrderInfo.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
class OrderHeadData : OrderInfo(){

    var auxiliaryStatus:Int = 0
    var createTime: Long? = null
    var orderSn: String? = null
}
