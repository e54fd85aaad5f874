/*
 * Models one home-page position block, whose template code chooses the view type used to show it.
 * Alongside child beans and an icon, it holds flash-sale timing and a goods list. Several template
 * codes share one view type, and unknown codes fall back to the base class.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import com.baozi.bean.GoodsHomeBaseBean
import com.google.gson.annotations.SerializedName

@Keep
class GoodsGoodsHomeAblBean : GoodsHomeBaseBean() {

    val positionContent: List<GoodsHomeBaseBean>? = null

    val iconUrl: String = ""

    /**
     * The JSON key is positionTemplet, which differs from the Kotlin name, so the annotation value
     * must keep that spelling.
     */
    @SerializedName("positionTemplet")
    val positionTemplate: String = ""

    val positionContentDetail: PositionContentDetailBean = PositionContentDetailBean()

    /**
     * For example, "1" gives 1000, "3" gives 1001, "6" gives 1002, and "8" to "11" give 1003 to
     * 1006. The default empty string uses the base class result.
     */
    override fun getViewItemType(): Int {
        return when (positionTemplate) {
            "1" -> 1000
            "2", "3", "4" -> 1001
            "5", "6", "7" -> 1002
            "8" -> 1003
            "9" -> 1004
            "10" -> 1005
            "11" -> 1006
            else -> super.getViewItemType()
        }
    }

    @Keep
    class PositionContentDetailBean {

        val flashSale: FlashSaleBean = FlashSaleBean()
        /**
         * goodsList starts as an empty list, whereas flashSale.list may be null.
         */
        val goodsList: List<FlashSaleBean.ListBean> = ArrayList()

        @Keep
        class FlashSaleBean {

            val endTime: Long = 0
            val serverTime: Long = 0
            val isExist: Boolean = false
            val beginTime: Long = 0
            val list: List<ListBean>? = null

            @Keep
            class ListBean : GoodsHomeBaseBean() {

                var activePrice: Double = 0.0
                var activityStatus: Int = 0

                var isFavorite: Boolean = false
                var favoriteCount: Int = 0
                /**
                 * The real price bounds are Int, while activePrice and originPrice are Double.
                 */
                var maxRealPrice: Int = 0
                var minRealPrice: Int = 0
                var originPrice: Double = 0.0
                var discount: String? = null
                var sku: String? = null
            }
        }
    }


}
