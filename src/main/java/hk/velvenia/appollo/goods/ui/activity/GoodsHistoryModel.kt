/*
 * Loads the goods browsing history one page at a time and turns each record into a tree list item,
 * and sends a request to delete one history product. loadModel posts the page number, parses the
 * reply as a Page and converts its list into GoodsCategoryBean items shown by GoodsHistoryItem.
 */
package hk.velvenia.appollo.goods.ui.activity

import com.baozi.bean.GoodsCategoryBean
import com.baozi.frame.JLoadModel
import com.baozi.location.JApiImpl
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer
import com.talratra.library.resource.bean.Page
import hk.velvenia.appollo.goods.item.goods.GoodsHistoryItem
import io.reactivex.Observable

class GoodsHistoryModel : JLoadModel<TreeItem<*>> {

    override fun loadModel(page: Int, pageSize: Int, refresh: Boolean): Observable<List<TreeItem<*>>> {
        return JApiImpl.getApi().basePost("goods/browseHistory/list",
                SimpleParams.create()
                        .putP("pageNum", page))
                .compose(JsonParesTransformer(Page::class.java))
                // Past the last page there is nothing more to show
                .map { if ((it?.pages?:0) < page) { "[]" }else{ JSONFactory.toJson(it.lists)} }
                .map { ItemHelperFactory.createTreeItemList(JSONFactory.fromJson(it, ParameterTypeImpl(List::class.java, GoodsCategoryBean::class.java)) as List<GoodsCategoryBean>,GoodsHistoryItem::class.java,null) as List<TreeItem<Any>>}
    }


    companion object {

        fun deleteHistory(id:Int):Observable<String>{
            // The id is sent as productId, and the reply passes through NetWorkTransformer to be
            // emitted as a String.
            return JApiImpl.getApi().basePost("goods/browseHistory/delete",
                    SimpleParams.create()
                            .putP("productId", id))
                    .compose(NetWorkTransformer())
        }
    }
}
