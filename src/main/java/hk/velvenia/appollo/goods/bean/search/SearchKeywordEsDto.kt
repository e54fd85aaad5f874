/*
 * Carries one keyword name; @Keep keeps the class through code shrinking.
 */
package hk.velvenia.appollo.goods.bean.search

import android.support.annotation.Keep

@Keep
data class SearchKeywordEsDto(
    val keywordName: String
)
