package hk.velvenia.appollo.goods.item.main

import com.baozi.treerecyclerview.base.ViewHolder
import hk.velvenia.appollo.goods.R

open class GoodsHomeItemHChild2 : GoodsHomeItemHChild() {
    override fun a(viewHolder: ViewHolder) {
        super.a(viewHolder)
        // Besides the base price views, this variant shows the title view and fills it.
        viewHolder.a(R.id.tv_title, true)
        viewHolder.a(R.id.tv_title, data.title)
    }
}
