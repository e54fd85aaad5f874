/*
 * Fragment version of the tree load screen: a swipe-to-refresh RecyclerView grid filled by a
 * lazily built JTreeLoadPresenter. initView takes the load model, span count and refresh-on-resume
 * flag from TreeLoadAnnotation, or falls back to an empty model and two columns. The presenter
 * from createPresenter forwards refreshes to jLoadDataPresenter, and also refreshes on every
 * resume when the flag is set. initView has to assign loadModel before the first refresh or resume
 * touches the lazy presenter.
 */
package com.baozi.frame

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.baozi.mvp.presenter.BasePresenter
import com.baozi.mvp.templet.TemplateFragment
import com.baozi.mvp.view.LoadMoreView
import com.baozi.treerecyclerview.item.TreeItem
import io.reactivex.Observable

abstract class TreeLoadFragment : TemplateFragment<JBasePresenter<*>>(), LoadMoreView {
    protected lateinit var loadModel: JLoadModel<TreeItem<*>>
    protected lateinit var layoutManager: GridLayoutManager
    /**
     * Stays false unless the annotation sets isResumeRefresh; it is read on each onResume.
     */
    protected var resumeRefresh = false
    /**
     * Created on first access from loadModel and mPresenter, so it needs initView to have run.
     */
    protected val jLoadDataPresenter by lazy {
        val jLoadDataPresenter = JTreeLoadPresenter(this, loadModel, mPresenter)
        jLoadDataPresenter.initAdapter()
        return@lazy jLoadDataPresenter
    }

    override fun createBasePresenter(): BasePresenter<*> = createPresenter()
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? = view?.findViewById(R.id.sw_refresh)
    /**
     * requireView throws when there is no view yet or the view has been destroyed, whereas
     * getSwipeRefreshLayout returns null in that case.
     */
    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.rv_content)

    protected open fun createPresenter(): JBasePresenter<TreeLoadFragment> {
        return object : JBasePresenter<TreeLoadFragment>() {
            override fun onRefreshData() {
                super.onRefreshData()
                jLoadDataPresenter.refresh()
            }

            override fun onResume() {
                super.onResume()
                // With resumeRefresh on, every return to the foreground reloads from the start
                // through the same path as a pull-to-refresh.
                if (resumeRefresh) onRefreshData()
            }
        }
    }

    override fun getLayoutId(bundle: Bundle?) = R.layout.layout_rf_rv_common

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        val loadAnnotation = javaClass.getAnnotation(TreeLoadAnnotation::class.java)
        if (loadAnnotation != null) {
            // The model class needs a public no-argument constructor, and the cast to the generic
            // type is unchecked.
            loadModel = loadAnnotation.loadModel.java.newInstance() as JLoadModel<TreeItem<*>>
            layoutManager = GridLayoutManager(context, loadAnnotation.spanSize)
            resumeRefresh = loadAnnotation.isResumeRefresh
        } else {
            // Without the annotation: a model that loads nothing and a two-column grid
            loadModel = object : JLoadModel<TreeItem<*>> {
                override fun loadModel(start: Int, count: Int, refresh: Boolean): Observable<List<TreeItem<*>>> {
                    return Observable.empty()
                }
            }
            layoutManager = GridLayoutManager(context, 2)
        }
        // This uses the view's own lookup because a fragment has no findViewById; it throws if the
        // layout has not been inflated yet.
        val rvContent = requireView().findViewById<RecyclerView>(R.id.rv_content)
        rvContent.layoutManager = layoutManager
    }
}
