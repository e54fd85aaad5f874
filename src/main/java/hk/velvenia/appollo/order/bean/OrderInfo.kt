/*
 * Open base with viewType, orderType and imgUrl, which OrderHeadData extends.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

/**
 * @desc 订单列表返回数据
 */
@Keep
open class OrderInfo {
    var viewType: Int? = 0
    var orderType: Int? = 0
    var imgUrl: String? = ""

    constructor()


    /**
     * Sets only viewType, so orderType stays 0 and imgUrl stays empty.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
    }
}
