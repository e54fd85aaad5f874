/*
 * Renders a single home-page card: one rounded image taken from the first positionContent entry,
 * plus the bean's title and subtitle. It has no nested list and no child items. A click opens that
 * same first entry, and every card gets a 10dp top gap. Reading the first entry with getOrNull(0)
 * means an empty or null list never throws.
 */
package hk.velvenia.appollo.goods.item.main

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1006)
class GoodsHomeItemK: TreeItem<GoodsGoodsHomeAblBean>(){
    override fun getLayoutId(): Int {
        return R.layout.item_goods_home_k
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // Rounded corners of 3dp, converted to pixels with the application context. An empty list
        // or a null list passes a null URL.
        ImageLoaderUtil.getInstance().loadRoundImage(MVPApplication.getContext(), data.positionContent?.getOrNull(0)?.picUrl, holder.itemView.findViewById<ImageView>(R.id.iv_content), Utils.dipToPx(MVPApplication.getContext(), 3F))
        // Title and subtitle come straight from the bean, not from the entry whose picture is
        // shown.
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).text = data.subTitle
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.title
    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        // Only the top inset is changed, to 10dp in pixels, for every position; the other sides
        // keep what super set.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10F)
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Opens the first entry; a null or empty list passes null.
        GoodsMainClickRoute.openHomeItem(data.positionContent?.getOrNull(0))
    }

}
