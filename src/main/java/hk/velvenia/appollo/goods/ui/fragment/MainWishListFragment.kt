/*
 * Shows the wish list as a two-column grid with pull-to-refresh and leaves its data work to
 * MainWishListPresenter. initView sets the toolbar padding and title, the grid layout and the
 * refresh colour. getRecyclerView and getSwipeRefreshLayout return those views, looked up by id. A
 * loading pager wrapped around the list is built on first use. Both its refresh callback and the
 * fragment's hidden-state changes are forwarded to the presenter.
 */
package hk.velvenia.appollo.goods.ui.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.baozi.mvp.MVPManager
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.templet.TemplateFragment
import com.baozi.mvp.templet.weight.LoadingPager
import com.baozi.mvp.view.LoadMoreView
import com.baozi.widget.LoadingPagerUtils
import com.example.lib_common_util.AppUtils

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.presenter.MainWishListPresenter

class MainWishListFragment : TemplateFragment<MainWishListPresenter>(), LoadMoreView {
    override fun createBasePresenter(): BasePresenter<*> =
            createPresenter()

    override fun getLayoutId(bundle: Bundle?): Int =
            R.layout.fragment_wish_list

    protected open fun createPresenter(): MainWishListPresenter =
            MainWishListPresenter()

    public override fun initView(bundle: Bundle?) {
        val sdkVersion = Build.VERSION.SDK_INT
        // On API 19 and above, the app bar gets top padding equal to the status bar height, so its
        // content starts below the status bar.
        if (sdkVersion >= 19)
            getToolbarHelper().getAppBarLayout().setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0)
        getToolbarHelper().setTitle(AppUtils.getString(context, R.string.collection))
        requireView()
                .findViewById<RecyclerView>(R.id.rv_collection)
                .layoutManager = GridLayoutManager(context, 2)
        requireView()
                .findViewById<SwipeRefreshLayout>(R.id.refresh_collection)
                .setColorSchemeColors(ContextCompat.getColor(context, R.color.orange))
    }

    /**
     * Holds the pager built by the loadingPager getter and stays null until that getter is first
     * read.
     */
    private var loadingPagerCache: LoadingPager? = null

    val loadingPager: LoadingPager
        get() {
            // The wrap and the listener setup run only on the first read. Later reads return the
            // same pager, so the refresh listener is attached once.
            if (loadingPagerCache == null) {
                loadingPagerCache = LoadingPagerUtils.wrapWithLoadingPager(view?.findViewById<RecyclerView>(R.id.rv_collection), MVPManager.getContentOptions())
                loadingPagerCache?.setRefreshListener(object : LoadingPager.OnRefreshListener {
                    // A refresh from the pager asks the presenter to reload the wish list data.
                    override fun onRefresh() {
                        (mPresenter as MainWishListPresenter).onRefreshData()
                    }
                })
            }
            return loadingPagerCache!!
        }

    /**
     * Looked up by id on each call; requireView throws if the fragment has no view yet.
     */
    override fun getRecyclerView(): RecyclerView =
            requireView()
                    .findViewById<RecyclerView>(R.id.rv_collection)

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout =
            requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.refresh_collection)

    /**
     * Hands the new state to the presenter: true when the fragment has just been hidden, false
     * when it is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (mPresenter as MainWishListPresenter).handleRefreshResult(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
