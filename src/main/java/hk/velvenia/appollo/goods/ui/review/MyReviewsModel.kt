/*
 * Fetches one page of the user's review comments per call and turns it into tree items for the
 * list. loadModel hands off to requestPage, which posts the page number and decodes the Page
 * envelope. Pages past the last one come back empty, and each MyReviewsBean becomes a
 * MyReviewsItem.
 */
package hk.velvenia.appollo.goods.ui.review

import com.baozi.frame.JLoadModel
import com.baozi.location.JApiImpl
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer
import com.talratra.library.resource.bean.Page
import hk.velvenia.appollo.goods.bean.review.MyReviewsBean
import hk.velvenia.appollo.goods.item.reviews.MyReviewsItem
import io.reactivex.Observable
import io.reactivex.functions.Function

class MyReviewsModel : JLoadModel<TreeItem<*>> {

    override fun loadModel(pageNum: Int, pageSize: Int, isRefresh: Boolean): Any {
        return requestPage(pageNum, pageSize, isRefresh)
    }

    /*-----------------------------------我的评论------------------------------------*/
    fun requestPage(pageNum: Int, pageSize: Int, isRefresh: Boolean): Observable<MutableList<TreeItem<*>>> {
        // Only pageNum is sent, so pageSize and isRefresh do not shape the request. A null page
        // count is treated as 0. With pages 3 and pageNum 4 the result is "[]", so the list is
        // empty, and a null count empties any pageNum above 0.
        return JApiImpl.getApi().basePost("comment/user/comments/page", SimpleParams.create().putP("pageNum", pageNum))
                .compose(JsonParesTransformer(Page::class.java))
                .map(Function<Page<*>, String> { page -> if (pageNum > page.pages ?: 0) "[]" else JSONFactory.toJson(page.lists) })
                .map(Function<String,MutableList<TreeItem<*>>> {
                    // The Page is decoded with no element type, so its lists are serialized and
                    // parsed again as MutableList<MyReviewsBean>.
                    ItemHelperFactory.createTreeItemList(JSONFactory.fromJson<MutableList<MyReviewsBean>>(it, ParameterTypeImpl(MutableList::class.java, MyReviewsBean::class.java)), MyReviewsItem::class.java, null)})
    }
    /*-----------------------------------我的评论------------------------------------*/
}
