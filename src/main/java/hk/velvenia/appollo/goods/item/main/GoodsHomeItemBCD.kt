/*
 * Renders a home section of type 1001 as a header with an icon, a title and three fixed pictures.
 * Content entries after the third become GoodsHomeImageItem children whose parent is this group.
 * The tree library calls initChildList with the section bean to build the children, and
 * onBindViewHolder fills the header from the same bean. Both cast the untyped data to
 * GoodsGoodsHomeAblBean, so data of any other type throws a ClassCastException.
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
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1001)
class GoodsHomeItemBCD : TreeItemGroup<Any>() {
    override fun initChildList(data: Any?): MutableList<TreeItem<*>>? = createChildItems(data as GoodsGoodsHomeAblBean)

    // The first three entries are shown in the header; the rest become child image items
    protected fun createChildItems(goodsHomeAblBeans: GoodsGoodsHomeAblBean): MutableList<TreeItem<*>>? {
        goodsHomeAblBeans.positionContent?.run{
            // With 5 entries, the children come from indices 3 and 4. With 3 or fewer entries this
            // returns null and the group has no children; a null list falls through to the final
            // return null.
            return if (size > 3) ItemHelperFactory.createTreeItemList(
                subList(
                    3,
                    size
                ), GoodsHomeImageItem::class.java, this@GoodsHomeItemBCD
            ) else null
        }
        return null
    }

    override fun getLayoutId() = R.layout.item_goods_home_bcd

    override fun onBindViewHolder(holder: ViewHolder) {
        ImageLoaderUtil.getInstance()
            .loadImage((data as GoodsGoodsHomeAblBean).iconUrl, holder.getImageView(R.id.iv_title_icon))
        holder.setText(R.id.tv_title, (data as GoodsGoodsHomeAblBean).title)
        val iv_1 = holder.getImageView(R.id.iv_1)
        // Listeners are attached on every bind, and getOrNull passes null to the router when the
        // list is shorter than that index.
        iv_1.setOnClickListener{GoodsMainClickRoute.openHomeItem((data as GoodsGoodsHomeAblBean).positionContent?.getOrNull(0))}
        val iv_2=holder.getImageView(R.id.iv_2)
        iv_2.setOnClickListener{GoodsMainClickRoute.openHomeItem((data as GoodsGoodsHomeAblBean).positionContent?.getOrNull(1))}
        val iv_3=holder.getImageView(R.id.iv_3)
        iv_3.setOnClickListener{GoodsMainClickRoute.openHomeItem((data as GoodsGoodsHomeAblBean).positionContent?.getOrNull(2))}
        (data as GoodsGoodsHomeAblBean).positionContent?.run {
            // Pictures are loaded only when there are at least three entries; with fewer, no load
            // happens, but the three click listeners above are still set.
            if (size >= 3) {
                ImageLoaderUtil.getInstance().loadImage(get(0).picUrl, iv_1)
                ImageLoaderUtil.getInstance().loadImage(get(1).picUrl, iv_2)
                ImageLoaderUtil.getInstance().loadImage(get(2).picUrl, iv_3)
            }
        }
    }
}
