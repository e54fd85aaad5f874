/*
 * Renders one leaf row of the account tree: an icon carrying a numeric badge above a text label.
 * Each row takes one grid span and has a 10dp gap below it.
 */
package hk.velvenia.appollo.ui.item

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.manager.BindBadgeFactory
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.R

class AccountChildItem : TreeItem<AccountItemBean>() {

    override fun getLayoutId(): Int = R.layout.item_account_child

    override fun onBindViewHolder(holder: ViewHolder) {
        holder.setImageResource(R.id.img, data.img ?: 0)
        holder.setText(R.id.tv_content, data.content)
        var count = data.count
        // Logged-out users always see a badge count of 0. Only the local copy is zeroed, so
        // data.count keeps its value for when the user logs in.
        if (!AppInfoUtils.isLoggedIn()) count = 0
        BindBadgeFactory.showBadge(holder.getView<ImageView>(R.id.img), badgeNumber = count)
    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        // The 10dp gap is converted to pixels on every offset pass using the application context.
        outRect.bottom = Utils.dipToPx(MVPApplication.getContext(), 10f)
    }

    /**
     * Every child occupies a single span of the grid.
     */
    override fun getSpanSize(): Int {
        return 1
    }
}
