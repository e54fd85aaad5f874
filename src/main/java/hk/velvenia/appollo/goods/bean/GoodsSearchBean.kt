/*
 * Pairs matched products, empty by default, with an optional hot-search entry reused from
 * GoodsHomeBean.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import com.baozi.bean.GoodsCategoryBean

@Keep
data class GoodsSearchBean(
        val products:ArrayList<GoodsCategoryBean> = ArrayList(),
        val matchedHotsearch:GoodsHomeBean.Tips.ListBean?)
