/*
 * An expandable single-choice group row that builds six CategoryDwlChildItem children, each linked
 * back to it as parent. Because the children read their visibility from this group's selected
 * list, selectFlag() sets how many can show the icon at once. A click rotates the arrow icon by 90
 * degrees, and rows are separated by a 0.5dp top gap.
 */
package hk.velvenia.appollo.goods.item.goods

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeSelectItemGroup
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.common.GoodsItemHelper

class CategoryDwlGroupItem : TreeSelectItemGroup<String>() {
    override fun initChildList(data: String?): List<TreeItem<*>>? {
        return createChildren(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_text_arrow_group
    }

    protected fun createChildren(data: String?): List<TreeItem<*>>? {
        val children = ArrayList<TreeItem<*>>()
        // 0..5 is inclusive, so six children are made; the data argument is not read, so every
        // group gets the same count.
        for (i in 0..5) {
            val child: TreeItem<String>?

            child = CategoryDwlChildItem()

            // Children find their selection state through getParentItem(), so skipping this link
            // would make each child's icon always visible.
            child.setParentItem(this)
            children.add(child)
        }
        return children
    }

    override fun onBindViewHolder(holder: ViewHolder) {

    }

    /**
     * Single choice limits the group to one selected child.
     */
    override fun selectFlag(): SelectFlag {
        return SelectFlag.SINGLE_CHOICE
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)

        // The arrow animates 90→0 when isExpand() is false and 0→90 otherwise. Swapping the branches
        // would point it the wrong way.
        if (!this.isExpand()) {
            GoodsItemHelper.rotateImage(holder?.getView(R.id.iv_arrow) as ImageView?, 90f, 0f)

        } else {
            GoodsItemHelper.rotateImage(holder?.getView(R.id.iv_arrow) as ImageView?, 0f, 90f)
        }

    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.top= Utils.dipToPx(MVPApplication.getContext(),0.5f)
    }
}
