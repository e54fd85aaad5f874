/*
 * Wraps a list of keyword entries; @Keep keeps the class through code shrinking.
 */
package hk.velvenia.appollo.goods.bean.search

import android.support.annotation.Keep

@Keep
data class SearchAssociateBean(
    val searchKeywordEsDtoList: List<SearchKeywordEsDto>
)
