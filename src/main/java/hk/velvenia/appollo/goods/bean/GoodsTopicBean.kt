/*
 * Describes a topic with display settings and its products, each a GoodsListBean carrying a price
 * range.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean

@Keep
class GoodsTopicBean {
    var topicId: Int = 0
    var title: String? = null
    var picUrl: String? = null
    var showStyle: Int = 0
    var sort: Int = 0
    var picFlag: Int = 0
    var ablTopicProductList: List<AblTopicProductListBean>? = null

    /**
     * Data class equality and hashCode use only the three constructor values, not inherited
     * GoodsListBean fields.
     */
    @Keep
    data class AblTopicProductListBean(var minRealPrice:Int = 0, var maxRealPrice:Int = 0, var topicId: Int = 0): GoodsListBean()
}
