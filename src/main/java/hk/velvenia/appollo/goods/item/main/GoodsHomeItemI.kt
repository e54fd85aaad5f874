/*
 * Renders a home-page card with a title, a subtitle and a horizontal nested list of goods cards
 * that ends in a "more" card. setData hands the same bean to the nested MoreItem, so a click on
 * the card or on its "more" entry opens the first positionContent entry. The nested items are
 * built once per instance, from positionContentDetail.goodsList as it is at the first bind, and
 * are pushed into the inner adapter on every bind. Each card gets a 10dp top gap.
 */
package hk.velvenia.appollo.goods.item.main

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1004)
class GoodsHomeItemI: TreeItem<GoodsGoodsHomeAblBean>(){
    private var layoutManager:LinearLayoutManager? = null
    // goods children followed by the trailing "more" entry
    val createTreeItemList: MutableList<TreeItem<*>> by lazy {
        // The lazy block runs at first access, after construction, so moreItem below is already
        // set even though it is declared later; data must be set before that first access.
        ItemHelperFactory.createTreeItemList(data.positionContentDetail.goodsList, GoodsHomeItemHChild::class.java, null).apply {
            add(moreItem)
        }
    }

    /**
     * Receives the parent's bean in setData, so its click routes to the same target.
     */
    private val moreItem = MoreItem()

    override fun getLayoutId(): Int {
        return R.layout.item_goods_home_i
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val rvFlashSale = holder.itemView.findViewById<RecyclerView>(R.id.rv_flash_sale)
        // The manager and adapter are set only when the RecyclerView has none, so a recycled view
        // keeps the ones it already has and only gets its items replaced.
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


        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).text = data.subTitle
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.title

        // The safe cast yields null for any other adapter type, and then the nested list is left
        // as it was.
        val adapter = rvFlashSale.adapter as? TreeRecyclerAdapter
        // The whole item list is swapped on each bind, always with the same cached instance.
        adapter?.getItemManager()?.replaceAllItem(createTreeItemList)

    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        // Only the top inset is set, the same 10dp in pixels for every position.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10F)
    }


    override fun setData(data: GoodsGoodsHomeAblBean) {
        super.setData(data)
        // Must run after super.setData so the outer data is in place before the "more" child gets
        // the same bean.
        moreItem.setData(data)
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // A null or empty list gives null.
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
