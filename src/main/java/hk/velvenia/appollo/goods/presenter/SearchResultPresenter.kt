/*
 * Drives the search result screen: it connects a two-column RecyclerView to a paging loader backed
 * by SearchResultModel, turns typing in the search box into debounced suggestion requests, and
 * reacts to RxBus events that set a new keyword or a new sort. onCreate must build the loader
 * first, because the layout switch and the suggestion filter both read it. A refresh records
 * lastSearchTime, which the suggestion stream uses to stay quiet right after a search. When a
 * refresh returns no goods, an empty-state header and a page of recommended goods are shown
 * instead.
 */
package hk.velvenia.appollo.goods.presenter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baozi.frame.JBasePresenter
import com.baozi.frame.JTreeLoadPresenter
import com.baozi.location.JObserver
import com.baozi.log.LogManager
import com.baozi.mvp.presenter.LoadDataPresenter
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper
import com.baozi.treerecyclerview.adpater.wrapper.TreeLoadWrapper
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.SimpleTreeItem
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.search.SearchAssociateBean
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem
import hk.velvenia.appollo.goods.item.search.SearchAssociateItem
import hk.velvenia.appollo.goods.model.SearchResultModel
import hk.velvenia.appollo.goods.model.SearchResultModel.SortType
import hk.velvenia.appollo.goods.ui.activity.SearchResultActivity

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class SearchResultPresenter : JBasePresenter<SearchResultActivity>() {

    private lateinit var jLoadDataPresenter: JTreeLoadPresenter;
    private var model: SearchResultModel = SearchResultModel(this);
    private var layoutManager: GridLayoutManager? = null;
    /**
     * Built inside createAdapter, so it stays null until the loader asks for its adapter; every
     * use of it is null-safe.
     */
    private var headerWrapper: HeaderAndFootWrapper<TreeItem<*>>? = null;
    /**
     * Time in ms of the last search or refreshed result; onRefreshData and each refreshed load set
     * it, and only the suggestion filter reads it.
     */
    var lastSearchTime: Long = 0;

    override fun onCreate() {
        // initRecyclerView has to come first: it assigns the lateinit loader, which
        // updateLayoutMode uses at once and the suggestion filter reads later.
        initRecyclerView();
        updateLayoutMode();
        LogManager.trackPageFrom(mView.intent.extras, "s_result");
        initSearchText();
        initRx();
    }

    private fun initRx() {
        // Events posted under code 1002 carry a keyword: it is written into the search box and a
        // full refresh runs with it.
        RxBus.getInstance().toCodedObservable(1002, String::class.java)
            .compose(SimpleTransformer())
            .subscribe(JObserver<String>(this, false, { t ->
                mView.setSearchText(t);
                onRefreshData();
            }))
        RxBus.getInstance().toCodedObservable(1003, String::class.java)
            .compose(SimpleTransformer())
            .subscribe(JObserver<String>(this, false, { t ->
                mView.searchResultPop.dismiss();
                val text = mView.findViewById<TextView>(R.id.tv_popularity);
                text.text = t;
                // The label is matched against localized strings, so it must equal one of them
                // exactly; any other text falls to POPULARITY. Example: the price_up string gives
                // PRICE_UP, then changeSort reloads.
                val sortType: SortType;
                if (t == getString(R.string.recommend)) {
                    sortType = SortType.CLICKCOUNT;
                } else if (t == getString(R.string.price_down)) {
                    sortType = SortType.PRICE_DOWN;
                } else if (t == getString(R.string.price_up)) {
                    sortType = SortType.PRICE_UP;
                } else if (t == getString(R.string.new_product)) {
                    sortType = SortType.CREATETIME;
                } else {
                    sortType = SortType.POPULARITY;
                }
                changeSort(sortType);
            }))
    }

    private fun initSearchText() {
        Observable.create(ObservableOnSubscribe<String> {
            mView.findViewById<EditText>(R.id.et_search_content).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    (s.toString());
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    (s.toString());
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only onTextChanged emits, and each keystroke sends the whole current text.
                    it.onNext(s.toString());
                }
            })
        })
            .debounce(500, TimeUnit.MILLISECONDS)
            .switchMap(
                Function {
                    SearchResultModel.searchAssociates(it);
                }
            )
            // skip suggestions shortly after a search and while a page is loading
            .filter {
                // Example: a search at t=10000 sets lastSearchTime; a suggestion arriving at
                // t=11200 gives 1200, not over 1500, and is dropped; one arriving at t=11600
                // passes if no page is loading.
                System.currentTimeMillis() - lastSearchTime > 1500 && !jLoadDataPresenter.isLoading();
            }
            .subscribe(JObserver<SearchAssociateBean>(this, false, {
                val treeItemList = ItemHelperFactory.createTreeItemList(it.searchKeywordEsDtoList, SearchAssociateItem::class.java, null);
                // An empty suggestion list closes the suggestion fragment instead of showing an
                // empty one.
                if (treeItemList.isNotEmpty()) {
                    mView.searchAssociateDfg.show(mView, R.id.fl_content, treeItemList)
                } else {
                    popFragment();
                }
            }));
    }

    fun popFragment() {
        if (mView.searchAssociateDfg.isAdded) {
            // popBackStackImmediate pops whatever is on top of the back stack; the isAdded check
            // keeps it from running when the suggestion fragment is not shown.
            mView.supportFragmentManager.popBackStackImmediate();
        }
    }

    private fun initRecyclerView() {
        layoutManager = GridLayoutManager(mView.context, 2);
        mView.recyclerView.layoutManager = layoutManager;
        // Any touch on the content hides the keyboard; returning false leaves the event
        // unconsumed, so the touch still goes through the normal handling.
        mView.findViewById<FrameLayout>(R.id.fl_content)
            .setOnTouchListener { v, event ->
                AppUtils.hideSoftInput(mView.findViewById(R.id.et_search_content));
                false;
            }
        jLoadDataPresenter = JTreeLoadPresenter(mView, model, this);
        // The model asks for pages of 10, so a shorter page is the last one.
        jLoadDataPresenter.setPageSize(10);
        jLoadDataPresenter.setLoadCompleteListener(object : LoadDataPresenter.LoadCompleteListener<TreeItem<*>>() {
            override fun onComplete() {
                super.onComplete();
                model.isRecommend = model.isRecommend;
            }

            override fun onLoadFinished(firstPage: Boolean, needEMpty: Boolean, list: MutableList<TreeItem<*>>): Boolean {
                // The first page returns false without calling the base method; later pages keep
                // the base behavior.
                return if (firstPage) {
                    false;
                } else {
                    super.onLoadFinished(firstPage, needEMpty, list);
                }
            }

            override fun onDataLoaded(refresh: Boolean, list: MutableList<TreeItem<*>>) {
                super.onDataLoaded(refresh, list);
                // Only a refresh resets the timing, the recommend flag and the empty header;
                // appended pages go straight to the base.
                if (refresh) {
                    lastSearchTime = System.currentTimeMillis();
                    model.isRecommend = list.isEmpty();
                    headerWrapper?.setHeadersVisible(list.isEmpty());
                    // no results: show recommended goods below a title
                    if (list.isEmpty()) {
                        model.loadRecommended(1)
                            .subscribe(JObserver<List<TreeItem<*>>>(this@SearchResultPresenter, false, { datas ->
                                for (treeItem in datas) {
                                    (treeItem as GoodsCategoryItem)
                                        .setFromInfo("search_recommend", "");
                                    treeItem.setPageFrom("s_result");
                                }
                                // The title item is added before the goods, so it comes first in
                                // the header wrapper's item list.
                                headerWrapper?.getItemManager()?.addItem(SimpleTreeItem(R.layout.layout_recommend_title)
                                    .setBindHandler(RecommendTitleConsumer.instance));
                                headerWrapper?.getItemManager()?.addItems(datas);
                            }
                            ))
                    }
                    mView.swipeRefreshLayout?.isRefreshing = false;
                    // A new result set always starts scrolled to the top.
                    layoutManager?.scrollToPositionWithOffset(0, 0);
                }
            }
        })
        jLoadDataPresenter.bindAdapterWrapper(object : JTreeLoadPresenter.AdapterWrapper<TreeItem<*>> {
            override fun createAdapter(recyclerView: RecyclerView?, wrapper: TreeLoadWrapper?): HeaderAndFootWrapper<TreeItem<*>>? {
                // wrapper is required to be non-null here; the !! throws if the loader passes
                // none.
                wrapper!!.setEmptyView(0);
                headerWrapper = HeaderAndFootWrapper(wrapper);
                // Inflating with the RecyclerView as parent but not attached gives the view layout
                // params, which the height line below relies on; 375 dp is converted to pixels for
                // the current screen.
                val emptyHeadView = mView.layoutInflater.inflate(R.layout.layout_empty_go_shop, mView.recyclerView, false);
                emptyHeadView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.ic_empty_search)
                emptyHeadView.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.txt_search_empty);
                emptyHeadView.findViewById<View>(R.id.tv_go_shopping).visibility = View.GONE;
                emptyHeadView.layoutParams.height = Utils.dipToPx(mView.context, 375f);
                headerWrapper?.addHeaderView(emptyHeadView);
                // The header stays hidden until a refresh returns an empty list.
                headerWrapper?.setHeadersVisible(false);
                return headerWrapper;
            }
        });
    }

    override fun onRefreshData() {
        super.onRefreshData();
        // Suggestions that arrive within 1500 ms of this point are dropped by the filter.
        lastSearchTime = System.currentTimeMillis();
        model.setKeyword(mView.getSearchKeyword());
        AppUtils.hideSoftInput(mView.findViewById<EditText>(R.id.et_search_content));
        jLoadDataPresenter.refresh();
        // The suggestion fragment is closed last, after the reload has been started.
        popFragment();
    }

    override fun netWorkError(throwable: Throwable) {
        super.netWorkError(throwable);
        // Runs after the base handling, and then the activity shows the error.
        mView.showError(throwable);
    }

    fun updateLayoutMode() {
        // cycleSortMode returns the new mode; 0 and 1 pick the switch icon, and any other value
        // leaves the icon unchanged.
        val cycleSortMode = model.cycleSortMode();
        when (cycleSortMode) {
            0 -> {
                setImageResource(R.id.iv_switch, R.mipmap.icon_search_linear);
            }
            1 -> {
                setImageResource(R.id.iv_switch, R.mipmap.icon_serch_grid);
            }
            else -> {
            }
        }
        // The model's items are handed back to the loader so the list is rebuilt for the new mode;
        // the loader must already exist at this point.
        jLoadDataPresenter.loadWrapper.getItemManager().replaceAllItem(model.items);
    }

    fun changeSort(type: SortType) {
        // The new sort is stored on the model before refresh, so the reload uses it.
        val createSortDto = SearchResultModel.createSortDto(type);
        model.setSort(createSortDto);
        jLoadDataPresenter.refresh();
    }
}
