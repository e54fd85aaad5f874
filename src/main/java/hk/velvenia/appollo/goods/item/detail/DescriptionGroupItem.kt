package hk.velvenia.appollo.goods.item.detail

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.baozi.ui.SimpleWebActivity
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R

class DescriptionGroupItem : TreeItemGroup<String>() {
    /**
     * This group never has children because createChildren always returns null.
     */
    override fun b(descriptionUrl: String?): List<TreeItem<Any>>? {
        return createChildren(descriptionUrl)
    }

    override fun a(viewHolder: ViewHolder) {

    }

    protected fun createChildren(url: String?): List<TreeItem<Any>>? {
        return null
    }


    override fun a(): Int {
        return R.layout.item_description_group
    }

    override fun a(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.a(outRect, layoutParams, position)
        // Only the top inset is set, to 10dp; the other sides keep the superclass values.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(),10f)

    }

    override fun b(viewHolder: ViewHolder) {
        super.b(viewHolder)

        val descriptionUrl = a
        // An empty or null URL makes the click do nothing and opens no page.
        if (!TextUtils.isEmpty(descriptionUrl)) {
            SimpleWebActivity.startWithUrl(viewHolder.itemView.context, descriptionUrl, viewHolder.itemView.context.resources.getString(R.string.description))
        }

    }
}
