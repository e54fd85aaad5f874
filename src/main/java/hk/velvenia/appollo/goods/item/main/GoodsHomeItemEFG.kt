/*
 * Renders a home section of type 1002 as a header with an icon and a title. Every content entry
 * becomes a GoodsHomeImageItem child of this group, and the tree library builds these children by
 * calling initChildList with the section bean.
 */
package hk.velvenia.appollo.goods.item.main

import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean

@TreeItemType(type = 1002)
class GoodsHomeItemEFG : TreeItemGroup<Any>() {
    override fun initChildList(data: Any?): MutableList<TreeItem<*>>? {
        return createChildItems(data as GoodsGoodsHomeAblBean)
    }

    /**
     * Unlike the 1001 section, no entries are skipped. Passing this group as parent lets each
     * GoodsHomeImageItem read positionTemplate from it to pick its height ratio.
     */
    protected fun createChildItems(o: GoodsGoodsHomeAblBean): MutableList<TreeItem<*>>?  = ItemHelperFactory.createTreeItemList(o.positionContent, GoodsHomeImageItem::class.java, this)

    override fun getLayoutId() = R.layout.item_goods_home_efg

    /**
     * This binds only the header; the pictures are bound by the child items.
     */
    override fun onBindViewHolder(holder: ViewHolder) {
        ImageLoaderUtil.getInstance()
            .loadImage((data as GoodsGoodsHomeAblBean).iconUrl, holder.getImageView(R.id.iv_title_icon))
        holder.setText(R.id.tv_title, (data as GoodsGoodsHomeAblBean).title)
    }
}
