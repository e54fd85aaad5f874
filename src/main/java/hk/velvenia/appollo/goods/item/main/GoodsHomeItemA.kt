/*
 * Shows a single banner for home sections of type 1000. It uses only the first entry of the
 * section's content list for both the picture and the tap target.
 */
package hk.velvenia.appollo.goods.item.main

import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1000)
class GoodsHomeItemA : TreeItem<GoodsGoodsHomeAblBean>() {
    override fun getLayoutId() = R.layout.item_goods_home_a
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // When positionContent is null or empty, a null URL is passed to the loader.
        ImageLoaderUtil.getInstance()
            .loadImage(
                data?.positionContent?.firstOrNull()?.picUrl,
                viewHolder.getImageView(R.id.iv_content)
            )
    }
    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)
        // Routes the same first entry that supplied the picture, or null when there is none.
        GoodsMainClickRoute.openHomeItem(data.positionContent?.firstOrNull())
    }
}
