/*
 * Binds one wish-list entry (a WishListBean) into a tree-recycler row. It shows the title, the
 * first picture and the first SKU's prices. Its buttons post GoodsCollectionEvent objects on RxBus
 * rather than acting themselves, so listeners elsewhere decide what a tap does. Each event carries
 * the product id and, where given, the row's adapter position read at tap time. Tapping the row
 * itself opens the goods detail page for the entry's product id.
 */
package hk.velvenia.appollo.goods.item.wishlist

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.WishListBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.model.event.GoodsCollectionEvent
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import java.math.BigDecimal

/**
 * 商品收藏列表
 */

class GoodsCollectionItem : TreeItem<WishListBean>() {


    override fun getLayoutId(): Int {
        return R.layout.item_collection
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        val itemValue = viewHolder.itemView
        // data must be set before binding, because the !! throws if it is null. productId is
        // captured once, so every listener below posts the id of this bound entry.
        val productId = data!!.productId
        /**删除*/
        viewHolder.setOnClickListener(R.id.iv_collection_delete) { v -> RxBus.getInstance().post(GoodsCollectionEvent(1, productId, "", 0, null, viewHolder.layoutPosition)) }
        val productDto = data!!.productDto
        if (productDto != null) {
            viewHolder.setText(R.id.tv_collection_title, productDto.name)
            if (productDto.pictureList.isNotEmpty()) {
                val urlBean = productDto.pictureList[0]
                val imageLoaderTool = ImageLoaderUtil.getInstance()
                // Only the first picture is shown. It is loaded with rounded corners whose 3 dp
                // radius is converted to pixels for the device.
                imageLoaderTool.loadRoundImage(itemValue.context, urlBean.mediumImg, itemValue.findViewById<ImageView>(R.id.iv_collection_item), Utils.dipToPx(itemValue.context, 3f))
            }
            // Price, add-to-cart and share are bound only when a SKU exists; with no SKU the
            // prices are cleared and these buttons lose their listeners.
            if (productDto.skuList.isNotEmpty()) {
                val skuBean = productDto.skuList[0]
                val oldPrice = skuBean.originPrice?.toDouble()
                // Either price stays null when the SKU has no value for it.
                val newPrice = skuBean.activePrice?.toDouble()
                val activityStatus = skuBean.activityStatus
                // updatePriceViews fills both price views according to activityStatus. It returns
                // the price carried by the add-to-cart event, which may also be null.
                val toBuy = GoodsItemHelper.updatePriceViews(activityStatus, itemValue.findViewById<TextView>(R.id.tv_collection_old_price), oldPrice,
                        itemValue.findViewById<TextView>(R.id.tv_collection_new_price), newPrice)
                // A null price becomes 0.0 before it is wrapped in BigDecimal. layoutPosition is
                // read when the icon is tapped, not when the row is bound.
                viewHolder.setOnClickListener(R.id.iv_collection_add_cart) { v -> RxBus.getInstance().post(GoodsCollectionEvent(2, productId, skuBean.sku, skuBean.skuId, BigDecimal(toBuy ?: 0.0), viewHolder.layoutPosition)) }
                /**分享*/
                viewHolder.setOnClickListener(R.id.iv_collection_share) { v -> RxBus.getInstance().post(GoodsCollectionEvent(3, productId)) }
            } else {
                // Holders are reused across entries, so clearing here keeps a previous entry's
                // prices and buttons from showing on a SKU-less one.
                viewHolder.setText(R.id.tv_collection_old_price, "")
                viewHolder.setText(R.id.tv_collection_new_price, "")
                itemValue.findViewById<View>(R.id.iv_collection_add_cart).setOnClickListener(null)
                itemValue.findViewById<View>(R.id.iv_collection_share).setOnClickListener(null)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, params, position)
        // Every row gets a top offset of 0.5 dp converted to pixels, for example 1 px at density
        // 2.0.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 0.5f)
    }

    /**
     * 点击打开商品详情
     */
    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)

        // Both source tags are the same collection_list string, and the product id comes from the
        // bound entry.
        GoodsMainClickRoute
                .openGoodsDetail(
                        "collection_list",
                        null,
                        null,
                        data!!.productId,
                        "collection_list"
                )
    }
}
