/*
 * Holds goods home page data in mutable properties: four nullable lists of banner, custom
 * category, notice and position entries, plus a Tips paging block. Tips pairs page counters, flags
 * and navigation page numbers with its ListBean entries, and every field starts at zero, false or
 * null until set.
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import com.baozi.bean.GoodsHomeBaseBean
import java.io.Serializable

/**
 * @Description:    商品首页bean
 */
@Keep
class GoodsHomeBean {
    var ablBanner: List<GoodsHomeBaseBean>? = null
    var ablCustomCategory: List<GoodsHomeBaseBean>? = null
    var ablHomeNotice: List<GoodsHomeBaseBean>? = null
    var ablHomePosition: List<GoodsGoodsHomeAblBean>? = null
    var tips: Tips? = null

    @Keep
    class Tips   {

        var endRow: Int = 0
        var firstPage: Int = 0
        var isHasNextPage: Boolean = false
        var isHasPreviousPage: Boolean = false
        var isIsFirstPage: Boolean = false
        var isIsLastPage: Boolean = false
        var lastPage: Int = 0
        var navigatePages: Int = 0
        var nextPage: Int = 0
        var orderBy: Any? = null
        var pageNum: Int = 0
        var pageSize: Int = 0
        var pages: Int = 0
        var prePage: Int = 0
        var size: Int = 0
        var startRow: Int = 0
        var total: Int = 0
        var list: List<ListBean>? = null
        var navigatepageNums: List<Int>? = null

        /**
         * Serializable so entries can go through Java serialization; GoodsSearchBean reuses this
         * type for its matched hot-search entry.
         */
        @Keep
        class ListBean : Serializable {

            var count: Int = 0
            var endTime: Long = 0
            var keyword: String? = null
            var languageId: Int = 0
            var relatedContent: String? = null
            var relatedContentType: Int = 0
            var sort: Int = 0
            var startTime: Long = 0
        }
    }
}
