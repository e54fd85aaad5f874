/*
 * Shows a category's goods in a two-column grid with pull-to-refresh and load-more, and lets the
 * user re-sort through a popup list or open an end-side filter drawer. Picking a sort label stores
 * a matching sort DTO in the presenter and then refreshes the data. Layout switching is handed to
 * the presenter. The popup, its label list and the grid are each built lazily on first use and
 * reused after that, and the toolbar gains search and cart buttons that both pass on the incoming
 * "page_from_log" extra.
 */
package hk.velvenia.appollo.goods.ui.category

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.templet.TemplateActivity
import com.baozi.mvp.view.LoadMoreView
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.talratra.library.resource.helper.NullCheckHelper
import com.talratra.third.appsflyer.FirebaseManager

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.TreePopWindow
import hk.velvenia.appollo.goods.item.search.SearchPopularitySelectItem
import hk.velvenia.appollo.goods.model.SearchResultModel
import hk.velvenia.appollo.goods.presenter.GoodsCategoryPresenter

@Route(path = "/goods/category/child")
class GoodsCategoryActivity : TemplateActivity<BasePresenter<*>>(),LoadMoreView {

    /**
     * Casts mPresenter on every read, which works because createBasePresenter returns the
     * GoodsCategoryPresenter built by newPresenter; a presenter of any other type would throw
     * ClassCastException here.
     */
    private var presenter: GoodsCategoryPresenter
        get() = mPresenter as GoodsCategoryPresenter
        set(value) { mPresenter = value }

    override fun createBasePresenter(): BasePresenter<*> {

        return  newPresenter()
    }

    protected fun newPresenter():GoodsCategoryPresenter {

        return  GoodsCategoryPresenter()
    }
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_category_child
    }
    fun setSearchKeyword(keyword: String?) {
        toolbarHelper.setTitle(keyword ?: "")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initToolbar()
        initSortPop()
        initDrawer()
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            presenter.toggleLayout()
        }
        // Goes through resolveRecyclerView, so the first tap also sets up the grid layout manager
        // if nothing else has done so yet.
        findViewById<FloatingActionButton>(R.id.contact_fab).setOnClickListener { resolveRecyclerView().smoothScrollToPosition(0) }

        findViewById<SwipeRefreshLayout>(R.id.srl_category_child).setColorSchemeColors(resources.getColor(R.color.orange))


    }

    private fun initDrawer() {
        // Locking the drawer closed turns off swipe-opening, so tv_filter's programmatic
        // openDrawer is the only way in.
        findViewById<DrawerLayout>(R.id.dwl_content).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.dwl_content).closeDrawers()
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            findViewById<DrawerLayout>(R.id.dwl_content).openDrawer(GravityCompat.END)
        }
    }

    override fun onBackPressed() {
        // Back closes an open filter drawer first and leaves the screen only when the drawer is
        // already closed.
        if (findViewById<DrawerLayout>(R.id.dwl_content).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.dwl_content).closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    private fun initSortPop(){
        val popularityText = findViewById<TextView>(R.id.tv_popularity)
        popularityText.setOnClickListener { sortText ->
            val sortPop = resolveSearchResultPop()
            // The same cached label list is set again on every tap before the popup shows.
            sortPop.setItems(resolvePopularityItem())
            // The list behind the popup is dimmed to half alpha while the popup shows, and the
            // dismiss listener restores full alpha.
            resolveSearchResultPop().showAnchored(sortText, Gravity.BOTTOM, 0, 0,
                    { findViewById<SwipeRefreshLayout>(R.id.srl_category_child).alpha = 0.5f },
                    PopupWindow.OnDismissListener { findViewById<SwipeRefreshLayout>(R.id.srl_category_child).alpha = 1f })

        }
        // Starts selected so the popularity tab looks active before any sort is picked.
        popularityText.isSelected = true
    }
    private fun initToolbar() {
        toolbarHelper.setRightButton(R.mipmap.icon_category_search, View.OnClickListener {
            val bundle = intent.extras
            var pageFrom = ""
            // pageFrom stays empty unless NullCheckHelper reports the extra is present, so the
            // search route always gets a string.
            if (NullCheckHelper.hasBundleKey(bundle, "page_from_log")) {
                pageFrom = bundle.getString("page_from_log", "")
            }
            FirebaseManager.logEvents("Search_Tap_Three_Level_Goods")
            ARouter.getInstance().build("/app/search").withString("page_from_log", pageFrom).navigation()
        })
        // The cart icon copies ib_right's layout params so it sizes like the search button, then
        // is appended at the end of ll_end_group.
        val endGroupContainer = toolbarHelper.findViewFromAppBar<View>(R.id.ib_right)
        val lp = endGroupContainer.layoutParams
        val endGroup = toolbarHelper.findViewFromAppBar<LinearLayout>(R.id.ll_end_group)
        ImageView(this).apply {
            setImageResource(R.mipmap.icon_category_cart)
            layoutParams = lp
            scaleType = ImageView.ScaleType.CENTER
        }.also {
            endGroup.addView(it)
            it.setOnClickListener {
                val bundle = intent.extras
                var pageFrom = ""
                if (NullCheckHelper.hasBundleKey(bundle, "page_from_log")) {
                    pageFrom = bundle.getString("page_from_log", "")
                }
                ARouter.getInstance().build("/app/cart").withString("page_from_log", pageFrom).navigation()
            }
        }

    }

    override fun getRecyclerView(): RecyclerView {
        return resolveRecyclerView()
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return findViewById(R.id.srl_category_child)
    }
    private  val searchResultPopLazy = lazy { TreePopWindow(this@GoodsCategoryActivity).apply{

        setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener { _, position ->
            resolveSearchResultPop().dismiss()
            // Only one select item exists, so index 0 is always it.
            val popularitySelectItem = resolvePopularityItem()[0]
            // titles are offset by one from the adapter position
            val title = popularitySelectItem.data[position - 1] as String
            findViewById<TextView>(R.id.tv_popularity).text = title

            // The sort is chosen by comparing the tapped label with the string resources, so the
            // recommend label or any unmatched text falls through to CATEGORYSORT.
            val type = when (title) {
                getString(R.string.price_down) -> SearchResultModel.SortType.PRICE_DOWN
                getString(R.string.price_up) -> SearchResultModel.SortType.PRICE_UP
                getString(R.string.new_product) -> SearchResultModel.SortType.CREATETIME
                else -> SearchResultModel.SortType.CATEGORYSORT
            }
            // The sort DTO must be set before onRefreshData so the reload uses the new order.
            presenter.sortDto = SearchResultModel.createSortDto(type)
            presenter.onRefreshData()
        })}}
    private fun resolveSearchResultPop():TreePopWindow {
        return searchResultPopLazy.value
    }
    /**
     * Attaches a 2-span GridLayoutManager once; getRecyclerView and the scroll-to-top button both
     * reach the view through this, so it is always configured before use.
     */
    private val recyclerViewLazy = lazy {
            val manager = GridLayoutManager(this, 2)
            findViewById<RecyclerView>(R.id.rv_category_child).apply { layoutManager = manager}
            findViewById<RecyclerView>(R.id.rv_category_child)
        }

    private fun resolveRecyclerView():RecyclerView {
        return  recyclerViewLazy.value
    }


    /**
     * The label order here fixes the index mapping used by the popup click handler: recommend,
     * price down, price up, new product.
     */
    private val popularityItemLazy = lazy {
        SearchPopularitySelectItem().let {
            it.setData(mutableListOf(getString(R.string.recommend),
                        getString(R.string.price_down),
                        getString(R.string.price_up),
                        getString(R.string.new_product)))
            listOf(it)
        }
    };
    private fun resolvePopularityItem():List<SearchPopularitySelectItem> {
        return popularityItemLazy.value
    }
}
