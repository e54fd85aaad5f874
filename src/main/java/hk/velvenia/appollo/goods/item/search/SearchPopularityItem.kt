/*
 * Shows one popular search term whose look follows its selection state in the parent
 * TreeSelectItemGroup: selected terms get the accent color and a visible selection icon, others
 * gray with the icon hidden. A click posts the term on RxBus under code 1003.
 */
package hk.velvenia.appollo.goods.item.search

import android.graphics.Rect
import android.support.v7.widget.RecyclerView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeSelectItemGroup
import com.example.lib_common_util.utils.Utils
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import hk.velvenia.appollo.goods.R

/**
 * @Description: 热门 item
 */
class SearchPopularityItem : TreeItem<String>() {
    override fun getLayoutId(): Int {
        return R.layout.item_search_popularity
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // With no parent group the color and icon are left as they were and only the text below is
        // set.
        val group = getParentItem() as TreeSelectItemGroup<*>?
        group?.run {
            // The check is against the parent's current selection list, so the row must be rebound
            // after a selection change to update its look.
            val isSelect = getSelectItems().contains(this@SearchPopularityItem)
            if (isSelect) {
                viewHolder.setTextColor(R.id.tv_content, MVPApplication.getResourceColor(R.color.colorAccent))
            } else {
                viewHolder.setTextColor(R.id.tv_content, MVPApplication.getResourceColor(R.color.gray_note_title))
            }
            viewHolder.setVisible(R.id.iv_select, isSelect)
        }
        viewHolder.setText(R.id.tv_content, data)
    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        // Each row sits 1dp below the previous one.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 1f)
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        //发送给activity点击事件
        RxBus.getInstance().postCoded(1003, data)
    }
}
