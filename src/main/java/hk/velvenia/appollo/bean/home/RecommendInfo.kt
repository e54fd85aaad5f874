/*
 * Holds one page of HomeGoods plus a flag saying whether more pages follow.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class RecommendInfo {
    /**
     * Renames the Java getter to hasNextPage() instead of getHasNextPage().
     */
    @get:JvmName("hasNextPage")
    var hasNextPage: Boolean? = null
    var list: List<HomeGoods>? = null
}
