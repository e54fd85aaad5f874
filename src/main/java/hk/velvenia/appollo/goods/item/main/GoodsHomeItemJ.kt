/*
 * Like the titled variant, it renders a horizontal nested list of goods cards ending in a "more"
 * card. It differs in two ways: it loads the first positionContent entry's picture above the list
 * instead of binding title and subtitle, and its setData also writes that entry's type and content
 * onto the bean. The nested items are built once per instance, at the first bind, and the inner
 * adapter and layout manager are created only when missing. Clicks on the card and on the "more"
 * card open the first entry. Each card gets a 10dp top gap.
 */
package hk.velvenia.appollo.goods.item.main

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1005)
class GoodsHomeItemJ: TreeItem<GoodsGoodsHomeAblBean>() {
    private var layoutManager: LinearLayoutManager? = null
    // goods children followed by the trailing "more" entry
    val createTreeItemList: MutableList<TreeItem<*>> by lazy {
        // Runs at first access, after moreItem is initialised; the list reflects goodsList as it
        // is then and is not rebuilt if setData is called again.
        ItemHelperFactory.createTreeItemList(data.positionContentDetail.goodsList, GoodsHomeItemHChild::class.java, null).apply {
            add(moreItem)
        }
    }

    private val moreItem = MoreItem()

    override fun getLayoutId(): Int {
        return R.layout.item_goods_home_j
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // Uses the first entry's picture; a null or empty list passes a null URL.
        ImageLoaderUtil.getInstance().loadImage(data.positionContent?.firstOrNull()?.picUrl, holder.itemView.findViewById<ImageView>(R.id.iv_content))
        val rvFlashSale = holder.itemView.findViewById<RecyclerView>(R.id.rv_flash_sale)
        // Only the first bind of a given RecyclerView creates the manager and adapter; later binds
        // reuse them.
        if (rvFlashSale.adapter == null) {
            // horizontal list that never scrolls vertically
            layoutManager = object : LinearLayoutManager(holder.itemView.context,HORIZONTAL,false){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            rvFlashSale.layoutManager = layoutManager
            rvFlashSale.adapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)
        }



        // If the adapter is some other type, the cast gives null and no items are replaced.
        val adapter = rvFlashSale.adapter as? TreeRecyclerAdapter
        adapter?.getItemManager()?.replaceAllItem(createTreeItemList)

    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        // Sets only the top inset, 10dp in pixels, whatever the position.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10F)
    }


    override fun setData(data: GoodsGoodsHomeAblBean) {
        super.setData(data)
        moreItem.setData(data)
        // The bean itself is changed: with a null or empty list, both type and content become null
        // and any earlier values are lost.
        data.type = data.positionContent?.firstOrNull()?.type
        data.content = data.positionContent?.firstOrNull()?.content
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Routes the same target as MoreItem, since both hold the same bean.
        GoodsMainClickRoute.openHomeItem(data.positionContent?.firstOrNull())
    }


    class MoreItem: TreeItem<GoodsGoodsHomeAblBean>(){
        override fun getLayoutId(): Int = R.layout.item_goods_home_moer

        /**
         * Binds nothing; the view shows its layout as it is.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder) {

        }

        override fun onClick(viewHolder: ViewHolder) {
            super.onClick(viewHolder)
            GoodsMainClickRoute.openHomeItem(data.positionContent?.firstOrNull())
        }
    }
}
