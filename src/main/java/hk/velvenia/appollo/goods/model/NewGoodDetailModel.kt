/*
 * Sends the requests for the goods detail page: the detail itself, the cart count, and a paged
 * list of recommended goods turned into tree items. fetchGoodsList records in hasMore whether the
 * last page it parsed had any items. loadingMore is declared here, but no method in this class
 * reads or writes it.
 */
package hk.velvenia.appollo.goods.model

import com.baozi.bean.GoodsCategoryBean
import com.baozi.location.JApiImpl
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer
import com.talratra.library.resource.bean.Page

import hk.velvenia.appollo.goods.bean.Goods
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem
import hk.velvenia.appollo.goods.item.goods.GoodsRecommendItem

import io.reactivex.Observable

/**
 * 详情页
 */

class NewGoodDetailModel {

    var hasMore = true
    var loadingMore = false

    /**
     * 获取详情数据
     */
    fun fetchDetail(goods: Goods): Observable<NewGoodsDetailBean> {
        // The Goods object is posted as the request body, and the response is parsed into a
        // NewGoodsDetailBean.
        return JApiImpl.getApi().basePost("goods/detailNew", goods)
            .compose(JsonParesTransformer(NewGoodsDetailBean::class.java))
    }

    fun fetchCartCount(): Observable<Int> {
        return JApiImpl.getApi().basePost("v1/cart/count", SimpleParams.create())
            .compose(JsonParesTransformer(Int::class.java))
    }

    /**
     * 取推荐列表
     */
    fun fetchGoodsList(goods: Goods): Observable<List<TreeItem<*>>> {
        return JApiImpl.getApi().basePost("goods/list", goods)
            .compose(NetWorkTransformer())
            .map { s ->
                val type = ParameterTypeImpl(
                    Page::class.java, *arrayOf(GoodsCategoryBean::class.java)
                )
                // The type for Page<GoodsCategoryBean> is built by hand because the generic
                // argument is erased at runtime. The parser needs that argument to create
                // GoodsCategoryBean elements.
                val page = JSONFactory.fromJson<Page<GoodsCategoryBean>>(s, type)
                val items = ItemHelperFactory.createTreeItemList(
                    page.lists,
                    GoodsRecommendItem::class.java,
                    null
                )
                // A page with 0 goods sets hasMore to false. Any non-empty page, even a short one,
                // keeps it true.
                hasMore = items != null && items.size != 0
                // Every created item is cast to GoodsCategoryItem, so any other item type would
                // throw ClassCastException. Each item is tagged with goods_recommend and the
                // request's category id as a string.
                for (item in items) {
                    (item as GoodsCategoryItem).setFromInfo(
                        "goods_recommend",
                        goods.categoryId.toString()
                    )
                }
                items
            }
    }

}
