/*
 * Shows search results for a keyword passed in the "skw" extra, with a search box, a layout
 * toggle, a sort popup and pull-to-refresh colours. The activity only wires views: refreshing,
 * switching the layout and popping fragments are passed to SearchResultPresenter, and
 * getSearchKeyword exposes the text in the box. The lateinit popup and dialog are created in
 * initView, and initSearch then puts the starting keyword into the box through setSearchText.
 */
package hk.velvenia.appollo.goods.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.common.JKotlinUtils
import com.baozi.log.LogManager
import com.baozi.mvp.templet.TemplateLoadingActivity
import com.baozi.mvp.templet.helper.ToolbarHelper
import com.baozi.mvp.view.LoadMoreView
import com.example.lib_common_util.AppUtils
import com.talratra.third.appsflyer.FirebaseManager
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.SearchAssociateDfg
import hk.velvenia.appollo.goods.TreePopWindow
import hk.velvenia.appollo.goods.item.search.SearchPopularitySelectItem
import hk.velvenia.appollo.goods.presenter.SearchResultPresenter
import java.util.Arrays

@Route(path = "/goods/search/result")
class SearchResultActivity : TemplateLoadingActivity<SearchResultPresenter>(), LoadMoreView {

    override fun getToolbarLayout(): Int {
        return 0
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_search_result
    }

    /**
     * Both are assigned in initView, and reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchResultPop: TreePopWindow
    lateinit var searchAssociateDfg: SearchAssociateDfg

    /**
     * Holds a single popup item whose options are filled in initView.
     */
    val popularityItems = arrayListOf(SearchPopularitySelectItem())

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The four sort options are set here in this order: recommend, price down, price up and
        // new product. This happens in initView because getString needs the activity's resources.
        popularityItems[0].setData(Arrays.asList(getString(R.string.recommend),
                getString(R.string.price_down),
                getString(R.string.price_up),
                getString(R.string.new_product)))

        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.tl_custom), false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // Switching between result layouts is handled entirely by the presenter.
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {  (presenter as SearchResultPresenter).updateLayoutMode() }

        searchResultPop = TreePopWindow(this)
        searchAssociateDfg = SearchAssociateDfg()
        // The popularity tab starts out selected.
        findViewById<TextView>(R.id.tv_popularity).isSelected = true
        // The items are set again on each click, and the popup is then shown below the tapped tab.
        findViewById<TextView>(R.id.tv_popularity).setOnClickListener { v ->
            searchResultPop.setItems(popularityItems)
            // Dim the content while the popup is shown
            searchResultPop.showAnchored(v, gravity = Gravity.BOTTOM,
                    show = { findViewById<FrameLayout>(R.id.fl_content).alpha = 0.5f },
                    onDismiss = PopupWindow.OnDismissListener { findViewById<FrameLayout>(R.id.fl_content).alpha = 1f })
        }
        // Clearing goes through setSearchText(""), which also makes the presenter pop a fragment,
        // and then the keyboard is shown again on the box.
        findViewById<ImageView>(R.id.iv_clean).setOnClickListener {
            setSearchText("")
            AppUtils.showSoftInput(findViewById(R.id.et_search_content))
        }

        initSearch()

        initSwipeRefresh()
    }

    companion object {
        /**
         * Opens this screen with the keyword under the same "skw" key that initSearch reads.
         */
        fun start(context: Context, skw: String) {
            val mIntent = Intent(context, SearchResultActivity::class.java)
            mIntent.putExtra("skw", skw)
            context.startActivity(mIntent)
        }
    }

    /**
     * Returns the text currently in the box, which can differ from the keyword the screen opened
     * with.
     */
    fun getSearchKeyword(): String {
        return findViewById<EditText>(R.id.et_search_content).text.toString()
    }

    fun setSearchText(s: String? = "") {
        // Null or empty text makes the presenter pop a fragment before the box is cleared.
        if (s == null || s.isEmpty()) {

            (presenter as SearchResultPresenter).popFragment()
        }
        findViewById<EditText>(R.id.et_search_content).setText(s)
        // The cursor moves to the end of the text. For example, "shoes" gives selection 5, and
        // null gives selection 0.
        findViewById<EditText>(R.id.et_search_content).setSelection(s?.length ?: 0)
    }

    private fun initSearch() {
        // This is null when the extra is absent, which setSearchText accepts.
        val keyword = intent.getStringExtra("skw")

        // The clear icon shows only while the search box has focus.
        findViewById<EditText>(R.id.et_search_content).setOnFocusChangeListener { _, hasFocus -> findViewById<ImageView>(R.id.iv_clean).setVisibility(if (hasFocus) View.VISIBLE else View.GONE) }
        // Focus is dropped at start, so the clear icon begins hidden.
        findViewById<EditText>(R.id.et_search_content).clearFocus()
        findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The logged search_term is the keyword read once from the intent, not the text
                // currently typed.
                FirebaseManager.logEvent("search", JKotlinUtils.bundleOf(Pair("search_term", keyword)))
                findViewById<EditText>(R.id.et_search_content).clearFocus()
                (presenter as SearchResultPresenter).onRefreshData()
                LogManager.uploadWidgetClick("s_result", "s_result", "search", "")
                // Returning true marks the search action as handled, while any other IME action
                // returns false and keeps its default handling.
                true
            } else {
                false
            }

        }
        // The keyword is applied after the listeners are attached, and an empty or null keyword
        // also triggers the presenter's popFragment.
        setSearchText(keyword)
    }

    private fun initSwipeRefresh() {
        // The refresh spinner uses the orange colour resource.
        findViewById<SwipeRefreshLayout>(R.id.swr_content).setColorSchemeColors(resources.getColor(R.color.orange))
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        // Returns the swr_content layout, which the loading template uses for pull-to-refresh.
        return findViewById(R.id.swr_content)
    }

    override fun getRecyclerView(): RecyclerView {
        // Returns rv_content as the list in which the loading template shows results.
        return findViewById(R.id.rv_content)
    }

    override fun createBasePresenter()= SearchResultPresenter()

}
