/*
 * Holds a sort name and two numeric fields, both starting at 1.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep

@Keep
class SortEsDto {
    var sortName: String? = null
    var no = 1
    var sort = 1
}
