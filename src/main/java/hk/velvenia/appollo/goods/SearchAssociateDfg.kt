/*
 * Hosts search suggestion tree items in a full-screen fragment that is added into a container of
 * the calling activity. The adapter is lazy, and the caller fills it through show. initView later
 * attaches the adapter to the recycler view, so items set before the view exists still appear.
 */
package hk.velvenia.appollo.goods

import android.support.v4.app.BaseDialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.item.TreeItem

class SearchAssociateDfg : BaseDialogFragment() {

    /**
     * SHOW_EXPAND mode, unlike the show-all adapters elsewhere in this package.
     */
    private val adapter by lazy { TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND) }

    override fun getLayoutId(): Int {
        return R.layout.layout_rv_common
    }

    /**
     * Assigned only in initView, so reading it earlier throws.
     */
    lateinit var recyclerView: RecyclerView

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.rv_content)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }


    override fun onStart() {
        super.onStart()
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * If the fragment is already added, show only swaps the items. Otherwise it adds the fragment
     * under TAG to the container and puts it on the back stack, so Back removes it. It commits
     * allowing state loss and fills the adapter straight away, before the asynchronous commit has
     * built the view.
     */
    fun show(activity: AppCompatActivity, containerViewId: Int, items: List<TreeItem<*>>){
        if (isAdded) {
            adapter.getItemManager().replaceAllItem(items)
        } else {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.add(containerViewId, this, TAG)
            beginTransaction.addToBackStack(TAG)
            beginTransaction.commitAllowingStateLoss()

            adapter.getItemManager().replaceAllItem(items)
        }
    }
}
