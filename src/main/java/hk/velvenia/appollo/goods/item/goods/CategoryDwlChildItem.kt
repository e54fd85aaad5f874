/*
 * A child row in the category tree whose selection icon reflects the parent group's selected list.
 * A click makes the item manager refresh, so each row rebinds and re-reads that list. Each row
 * also gets a 0.5dp top offset as a divider.
 */
package hk.velvenia.appollo.goods.item.goods

import android.graphics.Rect
import android.support.v7.widget.RecyclerView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeSelectItemGroup
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R

class CategoryDwlChildItem : TreeItem<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_dwl_category_child
    }

    override fun onBindViewHolder(holder : ViewHolder) {

        val list =this.getParentItem()

        // This stays null when the parent is not a TreeSelectItemGroup or getSelectItems() returns null. Both
        // cases count as "shown" below.
        var select: Int? = null
        if (list is TreeSelectItemGroup<*>) {
            select = list.getSelectItems()?.indexOf(this)
        }

        // A found child has index 0 or more and is shown; an index of -1 means the child is not in
        // the selected list, so the icon is hidden.
        holder.setVisible(R.id.iv_select,select == null || select != -1)

    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Notifying the whole manager rather than this row lets siblings rebind too, so the icon
        // of any child no longer in the selected list hides.
        getItemManager().notifyDataChanged()
    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.top= Utils.dipToPx(MVPApplication.getContext(),0.5f)
    }
}
