/*
 * Shows one tab of a flash sale as a list whose pages load through a tree-item load presenter.
 * initView reads the sale's activity data from the host activity and decides whether the sale has
 * started. It then hands that data to the head item and calls refresh, and that first use builds
 * the load presenter. Each loaded page passes through a listener that stamps the started flag onto
 * the sale items and can put the head item in front of them.
 */
package hk.velvenia.appollo.goods.ui.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.baozi.frame.JBasePresenter
import com.baozi.frame.JTreeLoadPresenter
import com.baozi.mvp.base.BaseFragment
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.presenter.LoadDataPresenter
import com.baozi.mvp.view.LoadMoreView
import com.baozi.treerecyclerview.item.TreeItem

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.flash.AblActivLimitedTimeInfoDto
import hk.velvenia.appollo.goods.item.flash.FlashSaleHeadItem
import hk.velvenia.appollo.goods.item.flash.FlashSaleItem
import hk.velvenia.appollo.goods.model.flashsale.FlashSaleMode
import hk.velvenia.appollo.goods.ui.activity.FlashSaleAt

class FlashSaleTabFg : BaseFragment<JBasePresenter<*>>(), LoadMoreView {
    /**
     * Set in initView before refresh, so the load listener copies the computed value onto each
     * FlashSaleItem of every page.
     */
    private var started = false

    override fun createBasePresenter(): BasePresenter<*> =
            createPresenter()

    /**
     * Returns null when the fragment has no view, while getRecyclerView throws in that case
     * through requireView.
     */
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? =
            view
                    ?.findViewById<SwipeRefreshLayout>(R.id.sw_refresh)

    override fun getRecyclerView(): RecyclerView =
            requireView()
                    .findViewById<RecyclerView>(R.id.rv_content)

    /**
     * The cast requires the fragment to be attached to FlashSaleAt. A null result makes initView
     * fall back to 0 for both times and skip the head item.
     */
    private fun fetchLimitedTimeInfo(): AblActivLimitedTimeInfoDto? =
            (context as FlashSaleAt)
                    .getActivityDto(this@FlashSaleTabFg)

    override fun getLayoutId(bundle: Bundle?): Int =
            R.layout.fg_flash_sale

    protected open fun createPresenter(): JBasePresenter<FlashSaleTabFg> =
            JBasePresenter()

    public override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val currentSystemTime = fetchLimitedTimeInfo()?.currentSystemTime ?: 0L
        val startTime = fetchLimitedTimeInfo()?.startTime ?: 0L
        // The comparison is strict. With current 1000 and start 900 the sale counts as started,
        // but with both equal, or both 0 when the data is missing, it does not.
        started = currentSystemTime > startTime
        fetchLimitedTimeInfo()?.let {
            flashSaleHeadItem
                    .setData(it)
        }
        // This first access runs the lazy block below, which needs the view to exist because it
        // sets the list's layout manager.
        jLoadDataPresenter
                .refresh()
    }

    private val flashSaleHeadItem: FlashSaleHeadItem by lazy {
        FlashSaleHeadItem()
    }

    private val jLoadDataPresenter: JTreeLoadPresenter by lazy {
        // The "content" int from the fragment's arguments is passed to FlashSaleMode, so each tab
        // loads with its own value.
        val function = mBundle.getInt("content")

        val jTreeLoadPresenter = JTreeLoadPresenter(this,
                FlashSaleMode(function),
                mPresenter as JBasePresenter<*>?
        )
        jTreeLoadPresenter.setLoadCompleteListener(object : LoadDataPresenter.LoadCompleteListener<TreeItem<*>>() {
            override fun onLoadFinished(isEmpty: Boolean, preLoad: Boolean, list: MutableList<TreeItem<*>>): Boolean {
                list.forEach {
                    (it as? FlashSaleItem)?.limited = started
                }
                // The head item is inserted at position 0 only when isEmpty is true and it has its
                // activity data, so it sits before the loaded items of that page.
                if (isEmpty && flashSaleHeadItem.data != null)
                    list.add(0, flashSaleHeadItem)
                return super.onLoadFinished(isEmpty, preLoad, list)
            }
        })
        requireView()
                .findViewById<RecyclerView>(R.id.rv_content)
                .layoutManager = LinearLayoutManager(context)
        // The layout manager is set before initAdapter, and lazy makes sure the presenter and
        // adapter are built only once per fragment.
        jTreeLoadPresenter.initAdapter()
        return@lazy jTreeLoadPresenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
