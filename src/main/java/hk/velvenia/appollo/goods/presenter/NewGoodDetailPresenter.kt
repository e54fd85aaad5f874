/*
 * Presents a goods detail fragment: it reads the product id and sku from the fragment bundle,
 * builds the detail list, loads the detail and a page of goods from the same category, and handles
 * cart, favorite and share actions. onCreate must run first, because it sets productId, activeSku,
 * goodsDetailHeadView and headerAndFootWrapper, which all later calls use. onRefreshData fetches
 * the detail and, before the subscriber runs, starts loadCategoryList. The subscriber then picks a
 * sku, prepares the share arguments, binds the group items and builds the attribute dialog.
 * addToCart depends on that result, through singleSku or the dialog, and refreshCartCount keeps
 * the badge in step with cartCount.
 */
package hk.velvenia.appollo.goods.presenter

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.common.JKotlinUtils
import com.baozi.enums.GoodsStatus
import com.baozi.frame.JBasePresenter
import com.baozi.location.JObserver
import com.baozi.log.LogManager
import com.baozi.log.LogUtils
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper
import com.baozi.treerecyclerview.adpater.wrapper.LoadingWrapper
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.SimpleTreeItem
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.widget.ShareDialogFragment
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus
import com.talratra.library.resource.bean.SkuInfo
import com.talratra.library.resource.helper.NullCheckHelper
import com.talratra.library.resource.manager.DaoManager
import com.talratra.third.appsflyer.FirebaseManager
import hk.velvenia.appollo.goods.AttributeDialog
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.Goods
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean
import hk.velvenia.appollo.goods.bean.details.Specific
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean
import hk.velvenia.appollo.goods.item.detail.DescriptionGroupItem
import hk.velvenia.appollo.goods.item.detail.GoodsDetailHeadView
import hk.velvenia.appollo.goods.item.detail.ReviewsGroupItem
import hk.velvenia.appollo.goods.item.detail.SpecificationsGroupItem
import hk.velvenia.appollo.goods.item.goods.GoodsRecommendItem
import hk.velvenia.appollo.goods.model.GoodsFavoritesModel
import hk.velvenia.appollo.goods.model.GoodsModel
import hk.velvenia.appollo.goods.model.NewGoodDetailModel
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity
import hk.velvenia.appollo.goods.ui.fragment.NewGoodDetailFragment
import io.reactivex.functions.Action

class NewGoodDetailPresenter: JBasePresenter<NewGoodDetailFragment>() {
    /**
     * 商品详情列表头部视图
     */
    lateinit var goodsDetailHeadView: GoodsDetailHeadView
    /**
     * Taken from the "product_id" bundle key; a "message_content" key overrides it.
     */
    var productId: Int = 0
    val goods: Goods = Goods()

    /**
     * Starts as the bundle "sku" value, or empty; selectSku may replace it with the sku it picks.
     */
    private lateinit var activeSku: String
    /**
     * Last count shown on the badge, so the badge text is only reset when the count changes.
     */
    private var cartCount: Int = 0
    /**
     * Stays null until the first detail load succeeds, so addToCart cannot open the dialog before
     * then.
     */
    private var attributeDialog: AttributeDialog? = null

    /**
     * Set only when the detail has exactly one sku; later loads with more skus never clear it.
     */
    private var singleSku: SkuInfo? = null

    private lateinit var headerAndFootWrapper: HeaderAndFootWrapper<TreeItem<*>>
    private val shareDialog = ShareDialogFragment.newInstance()
    private val detailModel: NewGoodDetailModel =
        NewGoodDetailModel()
    /**
     * Stays empty until updateShareData gets a non-empty url; showShareDialog does nothing while
     * it is empty.
     */
    private var shareUrl = ""
    var pageFrom = ""

    override fun onCreate() {
        super.onCreate()

        val b = mView.bundle!!
        productId = b.getInt("product_id")
        if (b.containsKey("message_content")) {
            // "message_content" wins over "product_id"; it must hold a decimal integer, since
            // Kotlin's toInt throws otherwise.
            productId = b.getString("message_content").toInt()
        }
        activeSku = b.getString("sku").orEmpty()
        goods.productId = productId.toLong()
        goods.pageNum = 1
        // Must be created before initRecyclerView, which adds this view as the list header.
        goodsDetailHeadView = GoodsDetailHeadView(mView.appcompatActivity!!)
        goodsDetailHeadView.activeSku = activeSku

        initRecyclerView()
        initRxBus()

        if (NullCheckHelper.hasBundleKey(b, "page_from_log")) {
            val from = b.getString("page_from_log")
            // The log call receives both the fragment bundle value and the value from the hosting
            // activity's intent extras.
            pageFrom = mView.appcompatActivity!!.intent.extras.getString("page_from_log", "")
            LogManager.uploadWidgetClick(from, "commodity_detail", pageFrom, "")
        }
    }

    private fun initRxBus() {
        // Events with code 2000 open the review page, but only from a fragment that is not hidden,
        // so a hidden detail fragment's presenter does not navigate.
        val codedObservable = RxBus.getInstance().toCodedObservable(2000,
            ActionEvent::class.java)
        codedObservable.compose(SimpleTransformer())
            .subscribe(JObserver(this, false, {
            if (!mView.isHidden) {
                LogManager.uploadEvent("app", "comment_viewm_click")
                ARouter.getInstance()
                    .build("/order/review/goods")
                    .withInt("product_id", productId)
                    .navigation()
            }
        }))
    }

    private fun initRecyclerView() {
        val recyclerView = mView.view!!.findViewById<RecyclerView>(R.id.rv_good_detail)
        // Adapters nest as tree adapter inside LoadingWrapper inside HeaderAndFootWrapper; the
        // outermost one is set on the RecyclerView.
        val recyclerAdapter: BaseRecyclerAdapter<TreeItem<*>> = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)
        val loadingAdapter = LoadingWrapper(
            recyclerAdapter
        )
        loadingAdapter.setLoadMoreView(object :LoadingWrapper.LoadMoreItem(mView.context) {
            override fun getLoadMoreLayoutId(): Int {
                return R.layout.layout_loading_more
            }

            override fun getLoadOverLayoutId(): Int {
                return R.layout.layout_loading_end
            }
            override fun getPreloadCount(): Int {
                return 10
            }

        })
        // loadCategoryList clears hasMore after any successful page, so the first trigger may load
        // and any later trigger shows the load-over footer.
        loadingAdapter.setLoadMoreListener {
            if (detailModel.hasMore) {
                loadingAdapter.setType(LoadingWrapper.Type.LOAD_MORE)
                loadCategoryList()
            } else {
                loadingAdapter.setType(LoadingWrapper.Type.LOAD_OVER)
            }
        }
        headerAndFootWrapper = HeaderAndFootWrapper(loadingAdapter)
        headerAndFootWrapper.addHeaderView(goodsDetailHeadView)
        headerAndFootWrapper.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(viewHolder: ViewHolder, position: Int) {
                val item: TreeItem<*>? = headerAndFootWrapper.getItem(position)
                if (item != null) {
                    if (item is GoodsRecommendItem) {
                        val goodsInfo = item.data as GoodsListBean
                        val pairs = arrayOf(
                            "sku" to goodsInfo.sku,
                            "product_id" to goodsInfo.productId,
                            "goods_from" to "goods_recommend",
                            "page_from_log" to "commodity_detail"
                        )
                        // A tapped recommendation opens a new detail fragment for that product and
                        // sets "goods_from", which logSkuEvent needs before it logs.
                        val fragment = NewGoodDetailFragment::class.java.newInstance()!!
                        fragment.arguments = JKotlinUtils.bundleOf(*pairs)
                        mView.startFragment(fragment, null, false)
                        mView.appcompatActivity?.let {
                            if(it is NewGoodDetailActivity){
                                it.addFragment(fragment)
                            }
                        }
                    } else {
                        item.onClick(viewHolder)
                    }
                }
            }
        })
        recyclerView.setLayoutManager(GridLayoutManager(mView.context, 2))
        recyclerView.adapter = headerAndFootWrapper
        // The list starts in the refresh-over state; the load-more state is only set by the
        // listener above.
        loadingAdapter.setType(LoadingWrapper.Type.REFRESH_OVER)
    }

    /**
     * Picks the sku to show from the detail's sku list; it returns null only when the list is null
     * or empty. Examples: with activeSku empty and skus A(0), B(3), B is returned and becomes
     * activeSku. With activeSku "A" and A(0), B(3), the first loop fails and the fallback returns
     * B. With A(0), B(1), nothing has quantity above 1, so A is returned and activeSku is left
     * unchanged.
     */
    private fun selectSku(goodsDetailBean: NewGoodsDetailBean): SkuInfo? {
        var sku: SkuInfo? = null
        val skInfo = goodsDetailBean.skuInfo
        if (NullCheckHelper.isListNotEmpty(skInfo)) {
            if (skInfo!!.size == 1)
                singleSku = skInfo[0]

            for (skuInfo in skInfo) {
                val quantity = skuInfo.quantity
                if (TextUtils.isEmpty(activeSku)) {
                    if (quantity >= 1) {
                        activeSku = skuInfo.sku
                        sku = skuInfo
                        break
                    }
                } else if (TextUtils.equals(
                        activeSku,
                        skuInfo.sku
                    ) && quantity >= 1
                ) {
                    sku = skuInfo
                    break
                }
            }
            if (sku == null) {
                for (skuInfo in skInfo) {
                    if (skuInfo.quantity > 1) {
                        activeSku = skuInfo.sku
                        return skuInfo
                    }
                }
                sku = skInfo[0]
            }
        }
        return sku
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results through so the share dialog can finish its own flows.
        shareDialog.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A non-empty access token selects the server count; otherwise the locally stored cart
     * quantity is used.
     */
    fun refreshCartCount() {
        if (!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
            detailModel.fetchCartCount()
                .subscribe(JObserver(this, false, {
                if (it != cartCount) {
                    mView.mBadgeItem.setText(it.toString())
                    // On the server path a zero count hides the badge, but only when the count
                    // differs from cartCount.
                    if (it != 0) {
                        mView.mBadgeItem.show(true)
                    } else {
                        mView.mBadgeItem.hide()
                    }
                }
                cartCount = it
            }))
        } else {
            val quantity = DaoManager.getInstance().cartQuantity.toInt()
            if (quantity > 0) {
                if (quantity != cartCount) {
                    mView.mBadgeItem.setText(quantity.toString())
                    mView.mBadgeItem.show()
                }
            } else {
                mView.mBadgeItem.hide()
            }
            cartCount = quantity
        }
    }

    override fun onRefreshData() {
        super.onRefreshData()
        // The map step runs before the subscriber and copies categoryId into goods first, because
        // loadCategoryList queries by that category.
        detailModel.fetchDetail(goods)
            .map {
                goods.categoryId = it.categoryId
                loadCategoryList()
                it
            }
            .subscribe(JObserver(this, true, {
                updateShareData(it.shareUrl)
                // selectSku must run before the dialog is built, because the dialog gets the
                // activeSku that selectSku may change.
                val selectSku = selectSku(it)
                logSkuEvent("cm_click", selectSku)
                bindDetail(it)
                attributeDialog = AttributeDialog.newInstanceWithGoods(it, activeSku)
                attributeDialog?.apply {
                    // The fragment must implement AddCartCallback; otherwise this cast throws.
                    setAddCartCallback(mView as AttributeDialog.AddCartCallback)
                }
            }))
    }


    private fun bindDetail(goodsDetailBean: NewGoodsDetailBean) {
        mView.refreshGoodsDetail(goodsDetailBean, activeSku)
        goodsDetailHeadView.updateGoodsDetail(goodsDetailBean)

        // Logged-in users get the server's favorite flag; otherwise the locally stored favorites
        // decide.
        val favorite: Boolean = if (AppInfoUtils.isLoggedIn()) {
            goodsDetailBean.favorite
        } else {
            GoodsFavoritesModel.isFavorite(productId)
        }
        mView.setHeartChecked(favorite)
        val list = ArrayList<TreeItem<*>>()

        val product_id = Specific()
        product_id.values = goodsDetailBean.id.toString()
        product_id.name = getString(R.string.product_id)
        val specific_list = goodsDetailBean.specific ?: arrayListOf()
        // The product id row is added only to a non-empty list whose first row is not already that
        // row, so binding again does not add it twice. A null specific list gets no row.
        if (specific_list.isNotEmpty() && specific_list[0].name != product_id.name) {
            specific_list.add(0, product_id)
        }

        val specificationsGroupItem =
            SpecificationsGroupItem()
        specificationsGroupItem.setData(goodsDetailBean.specific)
        list.add(specificationsGroupItem)
        val descriptionGroupItem =
            DescriptionGroupItem()
        descriptionGroupItem.setData(goodsDetailBean.description)
        list.add(descriptionGroupItem)
        val reviewsGroupItem =
            ReviewsGroupItem()
        reviewsGroupItem.setData(goodsDetailBean.commentContent)
        list.add(reviewsGroupItem)
        // Title row for the recommendation items that loadCategoryList appends to the same item
        // manager.
        list.add(
            SimpleTreeItem(R.layout.layout_recommend_title)
                .setBindHandler(RecommendTitleConsumer.instance)
        )
        headerAndFootWrapper.itemManager.addItems(list)
    }

    private fun loadCategoryList() {
        // This flag stops overlapping fetches; doFinally clears it after success or error.
        if (!detailModel.loadingMore) {
            // pageNum stays at the 1 set in onCreate, so each call asks for the same first 50
            // goods.
            goods.pageSize = 50
            detailModel.loadingMore = true
            detailModel.fetchGoodsList(goods).doFinally(Action {
                detailModel.loadingMore = false
            }).subscribe(JObserver(this, true, {
                detailModel.hasMore = false
                headerAndFootWrapper.itemManager.addItems(it)
            }))
        }
    }

    fun showShareDialog() {
        if (!TextUtils.isEmpty(shareUrl)) {
            shareDialog.show(mView.appcompatActivity, "share")
        }
    }

    fun addToCart(action: String) {
        // Elvis binds tighter than the comparison, so a missing singleSku counts as 0. Only a lone
        // sku with stock is added directly; every other case opens the attribute dialog.
        if (singleSku?.quantity ?: 0 > 0) {
            addSingleSku(singleSku!!)
        } else {
            attributeDialog?.also {
                // The dialog's arguments come from the head view's bean and sku, which are set
                // again each time it opens.
                val args = Bundle()
                args.putParcelable("goods", goodsDetailHeadView.newGoodsDetailBean)
                args.putString("sku", goodsDetailHeadView.activeSku)
                it.arguments = args
                it.setAction(action)
                it.showFrom(mView.appcompatActivity, "attribute",pageFrom)
            }
        }
    }

    /**
     * Adds one unit and lowers the sku's local quantity by one. Once that quantity reaches 0,
     * addToCart uses the dialog instead.
     */
    private fun addSingleSku(sku: SkuInfo) {
        FirebaseManager.logEvent(
            "add_to_cart", JKotlinUtils.bundleOf(
                "item_id" to sku.sku,
                "quantity" to 1))

        if (!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
            // Logged-in users add through the server; the local count changes only after the
            // request succeeds.
            GoodsModel.addToCart(1, sku.sku)
                .subscribe(JObserver(this, false, {
                if (mView != null) {
                    sku.quantity = sku.quantity - 1
                    mView.onCartChanged(1, sku)
                }
            }))
        } else {
            // Guests add to the local cart store, and the change takes effect at once.
            DaoManager.getInstance().addCartSku(sku.sku, 1)
            if (mView != null) {
                mView.onCartChanged(1, sku)
                sku.quantity = sku.quantity - 1
            }
        }
    }


    private fun logSkuEvent(eventName: String, info: SkuInfo?) {
        if (null != info) {
            with(info) {
                // Status ORIGIN, PAUSE or STOP logs the original price; any other status logs the
                // active price.
                val price = if (activityStatus == GoodsStatus.ORIGIN.statusCode || activityStatus == GoodsStatus.PAUSE.statusCode
                    || activityStatus == GoodsStatus.STOP.statusCode) {
                    originPrice
                } else {
                    activePrice
                }
                val b = mView.bundle!!
                // Nothing is logged unless the bundle has "goods_from", as set when one detail
                // page opens another.
                if (NullCheckHelper.hasBundleKey(b, "goods_from")) {
                    LogManager.uploadAppEvent(eventName, LogUtils.buildCommodityParams(
                        this@NewGoodDetailPresenter.productId,
                        b.getString("goods_from"),
                        skuId,
                        price?.toDouble() ?: 0.0,
                        null
                    ))
                }
            }
        }
    }

    fun toggleFavorite() {
        // Always reads and writes the local favorites store, whether or not the user is logged in.
        val favorite = !GoodsFavoritesModel.isFavorite(productId)
        GoodsFavoritesModel.updateFavorites(favorite, productId)
        mView.setHeartChecked(favorite)
    }

    /**
     * Does nothing for an empty url. A url containing "/detail/" gets the language, coin symbol
     * and coin id plus isopen=1 as query parameters. A url containing "/#/goodsdetail" gets
     * goodId=productId and isopen=1. Any other url leaves the dialog arguments without "url".
     */
    private fun updateShareData(url: String) {
        if (!TextUtils.isEmpty(url)) {
            shareUrl = url
            val args = Bundle()
            if (shareUrl.contains("/detail/")) {
                args.putString(
                    "url", "$shareUrl?" +
                            "lang=${AppInfoUtils.getDefaultLanguageId()}" +
                            "&coinAb=${AppInfoUtils.getDefaultCoinSymbol()}" +
                            "&coinId=${AppInfoUtils.getDefaultCoinId()}" +
                            "&isopen=1"
                )
            } else if (shareUrl.contains("/#/goodsdetail")) {
                args.putString(
                    "url", "$shareUrl?goodId=$productId&isopen=1"
                )
            }
            // The url is stored without the added query parameters.
            MVPApplication.saveString(
                "share_url", shareUrl
            )
            shareDialog.arguments = args
        }
    }
}
