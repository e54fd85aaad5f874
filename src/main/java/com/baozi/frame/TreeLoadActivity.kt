/*
 * Activity base that shows a swipe-to-refresh RecyclerView in a grid, filled by a
 * JTreeLoadPresenter. initView reads TreeLoadAnnotation from the concrete subclass to create the
 * load model by reflection and set the grid's span count. The presenter built by createPresenter
 * forwards each refresh to jLoadDataPresenter. Because that presenter is created lazily from the
 * lateinit loadModel, initView must run before the first refresh.
 */
package com.baozi.frame

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.templet.TemplateActivity
import com.baozi.mvp.view.LoadMoreView
import com.baozi.treerecyclerview.item.TreeItem
import io.reactivex.Observable

abstract class TreeLoadActivity : TemplateActivity<JBasePresenter<*>>(), LoadMoreView {
    private lateinit var loadModel: JLoadModel<TreeItem<*>>
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Built on first access, not at construction; touching it before initView has assigned
     * loadModel throws UninitializedPropertyAccessException.
     */
    protected val jLoadDataPresenter by lazy {
        val jLoadDataPresenter = JTreeLoadPresenter(this, loadModel, mPresenter)
        jLoadDataPresenter.initAdapter()
        return@lazy jLoadDataPresenter
    }

    override fun createBasePresenter(): BasePresenter<*> = createPresenter()
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = findViewById(R.id.sw_refresh)
    override fun getRecyclerView(): RecyclerView = findViewById(R.id.rv_content)
    /**
     * Subclasses that override this must still call jLoadDataPresenter.refresh() on refresh, or
     * pull-to-refresh will load nothing.
     */
    protected open fun createPresenter() = object : JBasePresenter<TreeLoadActivity>() {
        override fun onRefreshData() {
            super.onRefreshData()
            jLoadDataPresenter.refresh()
        }
    }

    override fun getLayoutId(bundle: Bundle?) = R.layout.layout_rf_rv_common

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val loadAnnotation = javaClass.getAnnotation(TreeLoadAnnotation::class.java)
        if (loadAnnotation != null) {
            // newInstance needs a public no-argument constructor on the model class, and the cast
            // to the generic type is unchecked.
            loadModel = loadAnnotation.loadModel.java.newInstance() as JLoadModel<TreeItem<*>>
            layoutManager = GridLayoutManager(this, loadAnnotation.spanSize)
        } else {
            // Without the annotation: a model that loads nothing and a two-column grid, as in TreeLoadFragment
            loadModel = object : JLoadModel<TreeItem<*>> {
                override fun loadModel(start: Int, count: Int, refresh: Boolean): Observable<List<TreeItem<*>>> = Observable.empty()
            }
            layoutManager = GridLayoutManager(this, 2)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_content)
        recyclerView.layoutManager = layoutManager
    }
}
