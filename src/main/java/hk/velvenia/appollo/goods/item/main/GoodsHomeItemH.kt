/*
 * Shows a flash sale section of type 1003: a countdown plus a horizontal nested list of sale
 * products that ends with a "more" tile opening the deals page. setData builds a
 * CountdownViewHelper from the sale's begin, end and server times, and each bind hands that helper
 * the countdown and label views. The nested list's adapter is created once per RecyclerView, and
 * every bind replaces its items with the same lazily built list. setData must run before the first
 * bind, because the helper is lateinit and the lazy list reads data.
 */
package hk.velvenia.appollo.goods.item.main

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.app.AppCompatActivity
import com.baozi.mvp.StartFactory
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import cn.iwgang.countdownview.CountdownView
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.item.flash.CountdownViewHelper
import hk.velvenia.appollo.goods.ui.fragment.MainDealsFragment

@TreeItemType(type = 1003)
class GoodsHomeItemH : TreeItem<GoodsGoodsHomeAblBean>() {
    private var layoutManager: LinearLayoutManager? = null
    override fun setData(data: GoodsGoodsHomeAblBean) {
        super.setData(data)
        // This reads positionContentDetail.flashSale directly, so both must be present in the
        // bean.
        val flashSale = data.positionContentDetail.flashSale
        countdownViewHelper = CountdownViewHelper(
            flashSale.beginTime,
            flashSale.endTime,
            flashSale.serverTime
        )
    }

    override fun getLayoutId() = R.layout.item_goods_home_h

    override fun onBindViewHolder(holder: ViewHolder) {
        val countdownView = holder.getView<CountdownView>(R.id.count_view)
        val rv_flash_sale = holder.getView<RecyclerView>(R.id.rv_flash_sale)
        // A recycled item view already has its adapter, so the layout manager and adapter are set
        // up only the first time.
        if (rv_flash_sale.adapter == null) {
            // Horizontal list that never scrolls vertically
            layoutManager = object : LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rv_flash_sale.layoutManager = layoutManager
            rv_flash_sale.adapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)
        }
        (rv_flash_sale.adapter as? TreeRecyclerAdapter)?.getItemManager()?.replaceAllItem(createTreeItemList)
        countdownViewHelper.bindCountdown(countdownView, holder.getView(R.id.tv_end_in))
    }

    // Trailing item of the flash sale list that opens the deals page
    private val moreItem = object : TreeItem<Any>() {
        override fun getLayoutId() = R.layout.item_goods_home_moer

        override fun onBindViewHolder(holder: ViewHolder) {
        }

        override fun onClick(viewHolder: ViewHolder) {
            super.onClick(viewHolder)
            // The context is cast to AppCompatActivity, which throws if the item is hosted in any
            // other kind of context.
            StartFactory.start(
                viewHolder.itemView.context as AppCompatActivity,
                MainDealsFragment.newInstance(true)
            )
        }
    }

    val createTreeItemList: MutableList<TreeItem<*>> by lazy {
        // The children get no parent group. The more tile is appended last, so 4 sale products
        // yield 5 items.
        ItemHelperFactory.createTreeItemList(data.positionContentDetail.flashSale.list, GoodsHomeItemHChild::class.java, null).apply {
            add(
                moreItem
            )
        }
    }

    /**
     * Reading this before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var countdownViewHelper: CountdownViewHelper
}
