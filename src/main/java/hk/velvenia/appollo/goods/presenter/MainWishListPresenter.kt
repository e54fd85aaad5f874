/*
 * Runs the wish-list screen as a paged list. onCreate builds a JTreeLoadPresenter over
 * MainWishListModel, wraps its adapter in a HeaderAndFootWrapper that carries an empty-state
 * header, and subscribes to GoodsCollectionEvent on the RxBus. Each event is routed by its goodsId
 * code to a delete-with-confirm flow, an add-to-cart flow or GoodsItemHelper.shareGoods. mAdapter
 * is only assigned inside the createAdapter callback, so updateCollectionList and
 * removeCollectedGoods rely on that callback having run first. A deletion always updates the local
 * DaoManager store, and when the user is logged in it first waits for the server call to emit.
 */
package hk.velvenia.appollo.goods.presenter

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baozi.common.AppInfoUtils
import com.baozi.common.JKotlinUtils
import com.baozi.frame.JBasePresenter
import com.baozi.frame.JTreeLoadPresenter
import com.baozi.location.JObserver
import com.baozi.log.LogManager
import com.baozi.log.LogUtils
import com.baozi.mvp.presenter.LoadDataPresenter
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper
import com.baozi.treerecyclerview.adpater.wrapper.TreeLoadWrapper
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus
import com.talratra.library.resource.manager.DaoManager
import com.talratra.library.resource.toast.ToastUtils
import com.talratra.third.appsflyer.FirebaseManager
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.Goods
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.model.GoodsModel
import hk.velvenia.appollo.goods.model.MainWishListModel
import hk.velvenia.appollo.goods.model.event.GoodsCollectionEvent
import hk.velvenia.appollo.goods.ui.fragment.MainWishListFragment
import java.math.BigDecimal

/**
 * Description: <MainWishListFragmentPresenter><br>
 */
class MainWishListPresenter : JBasePresenter<MainWishListFragment>() {
    /**
     * Read from DaoManager when the presenter is built, then replaced with a fresh read each time
     * a load completes.
     */
    var productIdList : List<Int> = DaoManager.getInstance().getCollectProductIds()

    private lateinit var mAdapter: HeaderAndFootWrapper<TreeItem<*>>
    private lateinit var jLoadDataPresenter: JTreeLoadPresenter


    var goods : Goods? = null
    private val model = MainWishListModel(this)

    override fun onCreate() {
        super.onCreate()
        // The load presenter reports back through this object, for example on network errors.
        jLoadDataPresenter = JTreeLoadPresenter(mView, model,this)
        jLoadDataPresenter.setLoadCompleteListener(object : LoadDataPresenter.LoadCompleteListener<TreeItem<*>>() {
            override fun onComplete() {
                super.onComplete()
                val productIds = DaoManager.getInstance().getCollectProductIds()
                productIdList = productIds
            }
            override fun onDataLoaded(isLoadMore: Boolean, list: List<TreeItem<*>>) {
                super.onDataLoaded(isLoadMore, list)
                // Only load-more pages reach updateCollectionList, so a first page or a refresh
                // does not recompute the header's visibility here.
                if (isLoadMore)
                    updateCollectionList(list)
            }
        })

        jLoadDataPresenter.bindAdapterWrapper(object : JTreeLoadPresenter.AdapterWrapper<TreeItem<*>> {
            override fun createAdapter(rv_list: RecyclerView?, wrapper: TreeLoadWrapper): BaseRecyclerAdapter<TreeItem<*>> {
                // This is the one place mAdapter is assigned, and the returned wrapper becomes the
                // list's adapter.
                mAdapter = HeaderAndFootWrapper(wrapper as BaseRecyclerAdapter<*>)
                val emptyHeadView = mView.layoutInflater.inflate(R.layout.layout_empty_go_shop, mView.recyclerView as ViewGroup, false)
                emptyHeadView!!.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.ic_empty_collection)
                emptyHeadView.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.txt_empty_collection)
                // The header height is fixed at 275 dp, converted to pixels for the current screen
                // density.
                emptyHeadView.layoutParams.height = Utils.dipToPx(mView.context, 275f)
                val tvGoShopping = emptyHeadView.findViewById<View>(R.id.tv_go_shopping)
                tvGoShopping.visibility = View.GONE
                mAdapter.addHeaderView(emptyHeadView)
                return mAdapter
            }
        })


        initRxBus()
    }

    override fun onRefreshData() {
        super.onRefreshData()
        jLoadDataPresenter.refresh()
    }

    private fun initRxBus() {
        RxBus.getInstance().toObservable(GoodsCollectionEvent::class.java)
                .compose(SimpleTransformer())
                .subscribe(JObserver(this, onNextConsumer = { event ->
                    when(event.goodsId){
                        1 -> showDeleteDialog(event.status, event.source)
                        2 -> addToCart(event.status, event.sku, event.quantity, event.price)
                        3 -> openGoodsDetail(event.status)
                    }

                }))
    }

    /**
     * 处理列表更新
     */
    fun updateCollectionList(collectionList: List<TreeItem<*>>) {
        mView.loadingPager.showContent()
        // indexOf gives 0 only when recommendItem comes first, meaning no collected goods come
        // before it. For example, [recommendItem, x] gives 0, so the header shows. A list with
        // goods before it gives 1 or more, and one without it gives -1, and both hide the header.
        mAdapter.setHeadersVisible(collectionList.indexOf(recommendItem) == 0)
    }

    override fun netWorkError(e: Throwable?) {
        super.netWorkError(e)
        mView.swipeRefreshLayout.isRefreshing = false
        mView.loadingPager.showError(e)
    }

    /**
     * Built on the first delete request and reused after that. The cancel button only closes it.
     */
    private val deleteDialog: Dialog by lazy {
        val dialog = Dialog(mView.context, R.style.CopyJD)
        dialog.setContentView(View.inflate(mView.context, R.layout.dialog_hint, null))
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.attributes.width = Utils.dipToPx(mView.context, 300f)
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.tv_message).setText(R.string.txt_delete_hint)
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { view -> dialog.cancel() }
        dialog
    }

    private fun showDeleteDialog(productId : Int, position: Int) {

        // The confirm listener is replaced on every show so that it captures this call's productId
        // and position.
        deleteDialog.findViewById<View>(R.id.btn_sure).setOnClickListener(View.OnClickListener { _ ->
            if (AppInfoUtils.isLoggedIn()) {
                // If goods is null, the safe call skips the assignment and the unchanged goods
                // value is passed on.
                goods?.productIds = mutableListOf(productId)
                model.removeFromCollection(goods)
                        .subscribe(JObserver(this, onNextConsumer = {
                            removeCollectedGoods(productId, position)
                        }))
            } else {
                removeCollectedGoods(productId, position)
            }
            // The dialog closes at once, so on the logged-in path the row is removed later, when
            // the server call emits.
            deleteDialog.cancel()
        })
        deleteDialog.show()
    }

    private fun removeCollectedGoods(productId: Int, position: Int) {
        DaoManager.getInstance().removeCollectProduct(productId)
        ToastUtils.show(mView.context, R.string.common_delete_success_hint)
        // position is converted first for the removal; the notify uses the adapter position.
        val dataPosition = mAdapter.getDataPosition(position)
        mAdapter.getData().removeAt(dataPosition)
        mAdapter.notifyItemRemoved(position)


        // After the removal, a recommendation title in first place means no collected goods
        // remain, so the empty-state header is shown. Otherwise its visibility is left as it was.
        val l = mAdapter.getData()
        val item: TreeItem<*>? = l.firstOrNull()
        if (item!=null && item.getLayoutId() == R.layout.layout_recommend_title) {
            mAdapter.setHeadersVisible(true)
        }
    }

    private fun addToCart(closePosition: Int, sku: String, quantity: Int, price: BigDecimal?) {
        if (AppInfoUtils.isLoggedIn()) {
            // The quantity added is always 1. The event's quantity is used only in the log call
            // below. The toast and the refresh event run only when the server call emits.
            GoodsModel.addToCart(1,sku).subscribe { t ->
                ToastUtils.show(getString(R.string.common_add_success))
                postRefreshEvent()
            }
        } else {
            DaoManager.getInstance().addCartSku(sku, 1)
            ToastUtils.show(getString(R.string.common_add_success))
            postRefreshEvent()
        }
        // A null price is logged as 0.0. Both analytics calls run whether or not the server add
        // succeeds.
        LogManager.uploadAppEvent("jc_click", LogUtils.buildCommodityParams(closePosition, "collection_list", quantity, price?.toDouble() ?: 0.0, 1))
        FirebaseManager.logEvent("add_to_cart",
                JKotlinUtils.bundleOf(Pair(FirebaseAnalytics.Param.ITEM_ID, sku), Pair(FirebaseAnalytics.Param.QUANTITY, 1)))
    }

    private fun postRefreshEvent() {
        // Posts code 100 with an empty ActionEvent after every successful add.
        RxBus.getInstance().postCoded(100, ActionEvent())
    }

    private fun openGoodsDetail(position: Int) {
        val activity: AppCompatActivity = mView.appcompatActivity
        GoodsItemHelper.shareGoods(activity,position)
    }

    /**
     * 处理刷新结果
     */
    fun handleRefreshResult(result: Boolean) {
        // Called with the fragment's hidden flag: hiding stops the spinner, showing the list again reloads it.
        if (result) {
            mView.swipeRefreshLayout.isRefreshing = false
        } else {
            // The else branch runs a full refresh through jLoadDataPresenter.
            onRefreshData()
        }
    }


    /**
     * 推荐数据（标题）
     */
    val recommendItem = object : TreeItem<Any>() {
        // removeCollectedGoods compares against this layout id to tell that only the
        // recommendation section is left.
        override fun getLayoutId(): Int {
            return R.layout.layout_recommend_title
        }

        override fun onBindViewHolder(viewHolder: ViewHolder) {
            // 仅显示标题，无需绑定数据
        }
    }

}
