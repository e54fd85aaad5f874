/*
 * Binds one specification row, showing a Specific's name and its values text in the two fields of
 * item_specifications_child.
 */
package hk.velvenia.appollo.goods.item.detail

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.Specific

class SpecificationsChildItem : TreeItem<Specific>() {
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        viewHolder.setText(R.id.tv_name,data.name)
        viewHolder.setText(R.id.tv_value,data.values)
    }

    override fun getLayoutId(): Int = R.layout.item_specifications_child
}
