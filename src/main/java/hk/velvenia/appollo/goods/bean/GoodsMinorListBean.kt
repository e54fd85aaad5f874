/*
 * Describes one activity section with its display settings and the SKUs it offers; each SKU
 * extends GoodsListBean and adds purchase, quantity and sort fields.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean

@Keep
class GoodsMinorListBean {
    var type: Int = 0
    var languageId: Int = 0
    var picFlag: Int = 0
    var title: String? = null
    var ablActivId: Int = 0
    var picUrl: String? = null
    var seckillFlag: Int = 0
    var status: Int = 0
    var remark: String? = null
    var sort: Int = 0
    var templateUrl: String? = null
    var showStyle: Int = 0
    /**
     * Starts as an empty list rather than null, though the type still allows null.
     */
    var ablActivitySkuList: List<AblActivitySkuListBean>? = ArrayList()

    @Keep
    class AblActivitySkuListBean : GoodsListBean(){
        var ablActivId: Any? = null
        var purchase: Int = 0
        var quantity: Int = 0
        var sort: Int = 0

    }
}
