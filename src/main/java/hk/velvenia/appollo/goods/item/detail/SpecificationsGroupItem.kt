/*
 * Shows a product's specifications as an expandable group that lists at most five rows at first
 * and holds the rest in extraItems behind a "view more" row. Tapping that row calls
 * setExpanded(true), which swaps the row for the held items in the adapter. Tapping the group
 * header calls setExpanded(false) to take them out again and flips the library's expand flag. The
 * private expanded field tracks only whether the extra rows are inserted, separate from
 * isExpand().
 */
package hk.velvenia.appollo.goods.item.detail

import android.animation.ObjectAnimator
import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.Specific

class SpecificationsGroupItem : TreeItemGroup<List<Specific>>() {
    override fun getLayoutId(): Int {
        return R.layout.item_specifications_group
    }

    /**
     * True only while the extraItems rows are in the adapter.
     */
    private var expanded = false
    /**
     * Rows beyond the fifth; empty when there are five or fewer specifications.
     */
    val extraItems = ArrayList<TreeItem<*>>()
    private val viewMoreItem: TreeItem<Any?> = object : TreeItem<Any?>() {
        override fun getLayoutId(): Int {
            return R.layout.layout_common_title_item
        }

        override fun onBindViewHolder(viewHolder: ViewHolder) {
            val tvTitle = viewHolder.getView<TextView>(R.id.tv_title)
            if (Build.VERSION.SDK_INT >= 21) {
                tvTitle.setElevation(Utils.dipToPx(tvTitle.context, 1f).toFloat())
            }
            tvTitle.text = tvTitle.context.getString(R.string.view_more)
            tvTitle.textSize = 15f
        }

        override fun onClick(holder: ViewHolder?) {
            super.onClick(holder)
            // With no held rows there is nothing to insert, so the tap does nothing further.
            if(extraItems.isNotEmpty()){
                setExpanded(true)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {

    }

    override fun initChildList(t: List<Specific>?): List<TreeItem<*>> {
        // All rows are built first, and this list is kept as it is for five or fewer
        // specifications.
        var listChildren: MutableList<TreeItem<*>> = ItemHelperFactory.createTreeItemList(t, SpecificationsChildItem::class.java, this)
        setExpand(true)
        // For eight specifications, rows 6 to 8 go into extraItems, the first five are rebuilt as
        // the visible list and the view-more row follows them, giving six children.
        if( (t?.size?:0)> 5){
            extraItems.addAll(ItemHelperFactory.createTreeItemList(t!!.subList(5,t.size), SpecificationsChildItem::class.java, this))
            listChildren = ItemHelperFactory.createTreeItemList(t.take(5), SpecificationsChildItem::class.java, this)
            listChildren.add(viewMoreItem)
        }
        return listChildren
    }


    fun isExpanded(): Boolean {
        return expanded
    }

    fun setExpanded(expanded: Boolean ) {
        if (expanded) {
            val itemManager = itemManager
            val iDatas = itemManager.adapter.getData()
            // The view-more row's adapter index is where the extra rows are inserted, so they
            // appear right after the fifth row. If the row is not in the adapter, the method
            // returns without changing expanded.
            val index = iDatas.indexOf(viewMoreItem)
            if (index != -1)
                itemManager.removeItem(viewMoreItem)
            else return
            itemManager.addItems(index, extraItems)
        }else {
            // Removes the extra rows from the adapter; extraItems itself keeps them for the next
            // expand.
            itemManager.removeItems(extraItems)
        }
        this.expanded = expanded
    }

    /**
     * The arrow uses the state before the toggle, and the extra rows are removed before the flag
     * flips.
     */
    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)
        if (isExpand()) {
            rotateArrow(viewHolder.getView<ImageView>(R.id.iv_arrow), 90F, 0F)
        } else {
            rotateArrow(viewHolder.getView<ImageView>(R.id.iv_arrow), 0F, 90F)
        }
        setExpanded(false)
        setExpand(!isExpand())
    }

    private fun rotateArrow(view: ImageView?,f:Float,t:Float) {
        //属性动画
        ObjectAnimator.ofFloat(view, "rotation", f,t)
                .setDuration(500)
                .start()
    }
}
