/*
 * Wraps a PopupWindow that holds a recycler view of tree items and drops down from an anchor view.
 * Opening sets the activity window's alpha with dimming behind it, and dismissal restores it to 1
 * through the listener installed in init. showAnchored toggles between showing and dismissing.
 * setItems and setOnItemClickListener go straight to the internal show-all adapter.
 */
package hk.velvenia.appollo.goods

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter
import com.baozi.treerecyclerview.item.TreeItem

class TreePopWindow(val context: Activity) {


    private val popupWindow: PopupWindow = PopupWindow()

    private val adapter: TreeRecyclerAdapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)

    /**
     * Assigned in init from the inflated layout and public, so callers can adjust the list
     * directly.
     */
    val recyclerView: RecyclerView

    /**
     * Alpha applied to the activity window when the popup opens. Null falls back to 1, meaning no
     * dimming.
     */
    var alpha: Float? = 1.0f

    init {
        val view = View.inflate(context, R.layout.layout_rv_common, null)
        recyclerView = view.findViewById(R.id.rv_content)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        popupWindow.contentView = view
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT)
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.setOnDismissListener {
            setWindowAlpha(1f)
        }
    }


    /**
     * The attributes are read, changed and assigned back, because the window only applies the new
     * alpha on that assignment.
     */
    private fun setWindowAlpha(alpha: Float) {
        val window = context.window
        val lp = window.attributes
        lp.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun dismiss(){
        popupWindow.dismiss()
    }

    /**
     * A call while the popup is showing dismisses it instead of reopening it.
     */
    fun showAnchored(anchor: View, xoff: Int=0, yoff: Int=0, gravity: Int= Gravity.START or Gravity.TOP, show: () -> Unit, onDismiss: PopupWindow.OnDismissListener?=null){
        if (isShowing()) {
            dismiss()
        } else {
            setWindowAlpha(alpha?: 1f)
            // The gravity overload exists only from KitKat on. Older devices ignore both the
            // offsets and the gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(anchor, xoff, yoff, gravity)
            } else {
                popupWindow.showAsDropDown(anchor, 0, 0)
            }
            // Runs after the popup is on screen, so the callback can rely on it being shown.
            show.invoke()
            // A non-null onDismiss is set as the window's dismiss listener only after showing.
            onDismiss?.let { popupWindow.setOnDismissListener(onDismiss) }
        }
    }

    /**
     * The list is cast to tree items, so callers must pass only TreeItem instances.
     */
    fun setItems(items: List<Any>){
        adapter.getItemManager().replaceAllItem(items as List<TreeItem<*>>)
    }

    fun setOnItemClickListener(onItemClickListener: BaseRecyclerAdapter.OnItemClickListener){
        adapter.setOnItemClickListener(onItemClickListener)
    }
}
