/*
 * Loads the wish-list page as one list of tree items for a paged loader. A refresh fetches the
 * user's collection, from the logged-in endpoint or, when logged out, for the product ids held by
 * the presenter. It rewrites the local collected-products store to match that list, then appends
 * the first recommendation page, led by the presenter's header item. Later pages fetch
 * recommendations only. The presenter supplies the logged-out id list and the header item, and its
 * goods field is replaced on a logged-in refresh.
 */
package hk.velvenia.appollo.goods.model

import com.baozi.bean.GoodsCategoryBean
import com.baozi.common.AppInfoUtils
import com.baozi.frame.JLoadModel
import com.baozi.location.JApiImpl
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.goods.bean.Goods
import hk.velvenia.appollo.goods.bean.WishListBean
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem
import hk.velvenia.appollo.goods.item.goods.GoodsRecommendItem
import hk.velvenia.appollo.goods.item.wishlist.GoodsCollectionItem
import hk.velvenia.appollo.goods.presenter.MainWishListPresenter

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * 愿望清单
 */

class MainWishListModel(private val presenter: MainWishListPresenter) : JLoadModel<TreeItem<*>> {

    /**
     * Returns the Observable built by loadData, typed as Any to match the overridden signature.
     */
    override fun loadModel(pageNum: Int, pageSize: Int, isRefresh: Boolean): Any {
        return loadData(pageNum, pageSize, isRefresh)
    }

    fun loadData(pageNum: Int, pageSize: Int, isRefresh: Boolean): Observable<List<TreeItem<*>>> {

        return if (isRefresh) {
            val intObservable: Observable<MutableList<TreeItem<*>>> = if (AppInfoUtils.isLoggedIn()) {
                // This runs when loadData is called, not when the stream is subscribed. So
                // presenter.goods is replaced even if the request later fails.
                presenter.goods = Goods()
                fetchCollectionList().map { ts ->
                    val daoSession = DaoManager.getInstance()
                    // Clearing and then re-adding makes the local store mirror the server list
                    // exactly. An empty response leaves the store empty.
                    daoSession.clearCollectProducts()
                    for (bean in ts) {
                        daoSession.addCollectProduct(bean.productId.toInt())
                    }
                    // The list is cast to a mutable list so the zip below can append the
                    // recommendations to it.
                    ItemHelperFactory.createTreeItemList(ts, GoodsCollectionItem::class.java, null) as MutableList<TreeItem<*>>
                }
            } else {
                if (presenter.productIdList.isEmpty()) {
                    // With no locally collected ids, the request is skipped and an empty
                    // collection part is emitted, so the zip still has both inputs.
                    Observable.just<MutableList<TreeItem<*>>>(ArrayList())
                } else {
                    fetchNotLoginCollection().map { ts ->
                        val daoSession = DaoManager.getInstance()
                        daoSession.clearCollectProducts()
                        for (bean in ts) {
                            daoSession.addCollectProduct(bean.productId.toInt())
                        }
                        ItemHelperFactory.createTreeItemList(ts, GoodsCollectionItem::class.java, null) as MutableList<TreeItem<*>>
                    }
                }
            }
            // zip waits for one emission from each side and emits the collection items first, then
            // the recommendations. For example, 3 saved products plus the header and 10
            // recommended goods give 14 items. An error on either side fails the whole refresh.
            Observable.zip(intObservable, fetchRecommendGoods(pageNum, pageSize, isRefresh), BiFunction<MutableList<TreeItem<*>>, List<TreeItem<*>>, List<TreeItem<*>>> { t1, t2 ->
                t1.addAll(t2)
                t1
            })
        } else {
            // Load-more pages get no collection part and no header.
            fetchRecommendGoods(pageNum, pageSize, isRefresh)
        }
    }

    /**
     * 获取用户收藏列表
     */
    private fun fetchCollectionList(): Observable<List<WishListBean>> {
        return JApiImpl.getApi().basePost("v1/userCollection/list", SimpleParams.create())
            .compose(JsonArrayParesTransformer(WishListBean::class.java))
    }

    /**
     * 非登入获取收藏列表
     */
    private fun fetchNotLoginCollection(): Observable<List<WishListBean>> {
        // The ids come from presenter.productIdList, the same list loadData checks for emptiness
        // before calling here.
        return JApiImpl.getApi().basePost(
            "v1/userCollection/not-login",
            SimpleParams.create().putP("productIds", presenter.productIdList)
        ).compose(JsonArrayParesTransformer(WishListBean::class.java))
    }

    /**
     * 从收藏中删除
     */
    fun removeFromCollection(mParams: Goods?): Observable<String> {
        // mParams may be null and is posted as given. The result arrives as a String after
        // NetWorkTransformer.
        return JApiImpl.getApi().basePost("v1/userCollection/remove", mParams)
            .compose(NetWorkTransformer())
    }

    /**
     * 加入购物车
     */
    fun addToCart(mParams: Goods): Observable<String> {
        return JApiImpl.getApi().basePost("v1/cart/add", mParams)
            .compose(NetWorkTransformer())
    }

    fun fetchRecommendGoods(pageNo: Int, pageSize: Int, isRefresh: Boolean): Observable<List<TreeItem<*>>> {
        // Page number and size are passed through unchanged from the loader.
        val params = SimpleParams.create().putP("pageNum", pageNo)
            .putP("pageSize", pageSize).putP("recommendType", 2)
        return JApiImpl.getApi().basePost("noactk/ablRecommnd/product", params)
            .compose(JsonArrayParesTransformer(GoodsCategoryBean::class.java))
            .map { ts ->
                val list = ItemHelperFactory.createTreeItemList(ts, GoodsRecommendItem::class.java, null)
                for (item in list) {
                    // Only items that are GoodsCategoryItem instances get the collection_list page
                    // source and the collection_recommend tag. Other item types are left as
                    // created.
                    if (item is GoodsCategoryItem) {
                        item.setPageFrom("collection_list")
                        item.setFromInfo("collection_recommend", "")
                    }
                }

                if (isRefresh) {
                    // The presenter's header item is inserted at index 0 only on a refresh. It
                    // therefore appears once, directly after the collection items, and not on each
                    // later page.
                    list.add(0, presenter.recommendItem)
                }
                list
            }

    }
}
