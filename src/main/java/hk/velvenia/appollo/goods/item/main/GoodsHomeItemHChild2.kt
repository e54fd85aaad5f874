/*
 * Same flash sale tile as its parent, but each bind also makes the title view visible and fills it
 * with the entry's title.
 */
package hk.velvenia.appollo.goods.item.main

import com.baozi.treerecyclerview.base.ViewHolder
import hk.velvenia.appollo.goods.R

open class GoodsHomeItemHChild2 : GoodsHomeItemHChild() {
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        super.onBindViewHolder(viewHolder)
        viewHolder.setVisible(R.id.tv_title, true)
        viewHolder.setText(R.id.tv_title, data.title)
    }
}
