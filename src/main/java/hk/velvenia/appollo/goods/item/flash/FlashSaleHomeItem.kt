/*
 * One product cell in the home flash-sale block. It loads the picture and lets GoodsItemHelper
 * render the old and new prices by activity status. A tap opens the goods detail page with the
 * source tagged as flash_sale.
 */
package hk.velvenia.appollo.goods.item.flash

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

class FlashSaleHomeItem : TreeItem<GoodsListBean>() {
    override fun getLayoutId(): Int = R.layout.item_flash_sale_home

    override fun onBindViewHolder(holder: ViewHolder) {
        val itemView = holder.itemView
        ImageLoaderUtil.getInstance().loadImage(data.picUrl, itemView.findViewById(R.id.iv_content))
        // The activity status decides how GoodsItemHelper shows the origin and active prices.
        GoodsItemHelper.updatePriceViews(data.activityStatus,itemView.findViewById(R.id.tv_price_old),data.originPrice,
                itemView.findViewById(R.id.tv_price_new),data.activePrice)
    }

    override fun getSpanSize(position: Int): Int = position / 3

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Named arguments pass the SKU, picture and product id as they stand.
        GoodsMainClickRoute.openGoodsDetail(sku = data.sku, imageUrl = data.picUrl, productId = data.productId, goodsFrom = "flash_sale")

    }
}
