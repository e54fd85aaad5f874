/*
 * Describes a flash sale through its begin and end times, a default image URL, an existence flag
 * and its goods; every field is nullable.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class FlashSaleInfo {
    var beginTime: Long? = null
    var defaultImgUrl: String? = null
    var endTime: Long? = null
    var exist: Boolean? = null
    var list: List<HomeGoods>? = null
}
