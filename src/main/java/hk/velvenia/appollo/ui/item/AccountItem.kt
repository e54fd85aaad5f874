/*
 * Builds the expandable group row of the account tree. Each entry in the bean's childItem list is
 * wrapped as an AccountChildItem under this group. The row shows the content label with message
 * badges on two views. A click first runs the base handling, then updates the badge from the
 * bean's message and rebinds the same holder so the new state is drawn.
 */
package hk.velvenia.appollo.ui.item

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity

import com.baozi.application.MVPApplication
import com.baozi.manager.BindBadgeFactory
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.R

class AccountItem : TreeItemGroup<AccountItemBean>() {

    override fun initChildList(data: AccountItemBean?): List<TreeItem<Any>>? {
        // A null bean or a null childItem list passes null on to createTreeItemList.
        val childList = data?.childItem
        return ItemHelperFactory.createTreeItemList(childList, AccountChildItem::class.java, this)
    }

    override fun getLayoutId(): Int = R.layout.item_account

    override fun onBindViewHolder(holder: ViewHolder) {
        data.let {
            holder.setText(R.id.tv_account_center_item, it.content)
            BindBadgeFactory.bindMessage(holder.getView(R.id.tv_account_center_item), message = it.message)
            // The tv_new view gets a second badge from the same message, with the argument 2 and
            // its badge centered.
            BindBadgeFactory.bindMessage(holder.getView(R.id.tv_new), 2, it.message)
                .setBadgeGravity(Gravity.CENTER)
        }
    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        val accountItemBean = data
        // content holds a string resource id, so this compares ids rather than text. Only the
        // my_orders row gets the 10dp top gap.
        if (accountItemBean.content == R.string.my_orders)
            outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10f)
        // Every row gets a 0.5dp bottom gap.
        outRect.bottom = Utils.dipToPx(MVPApplication.getContext(), 0.5f)
    }


    override fun onClick(holder: ViewHolder) {
        super.onClick(holder)
        // 点击后刷新角标并重新绑定视图
        data.let {
            BindBadgeFactory.updateBadge(message = it.message)
            // Rebinding redraws the label and both badges after updateBadge has changed the badge
            // state.
            onBindViewHolder(holder)
        }
    }
}
