package hk.velvenia.appollo.goods.item.main

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

open class GoodsHomeItemHChild : TreeItem<GoodsGoodsHomeAblBean.PositionContentDetailBean.FlashSaleBean.ListBean>() {
    override fun a() = R.layout.item_flash_sale
    override fun a(viewHolder: ViewHolder) {
        ImageLoaderUtil.getInstance()
            .loadImage(data.picUrl, viewHolder.b(R.id.iv_content))
        GoodsItemHelper
            .updatePriceViews(
                data.activityStatus,
                (viewHolder.getView(R.id.tv_price_old) as TextView),
                data.originPrice,
                (viewHolder.getView(R.id.tv_price_new) as TextView),
                data.activePrice
            )
    }

    override fun a(outRect: Rect, lp: RecyclerView.LayoutParams?, position: Int) {
        super.a(outRect, lp, position)
        // Ten dp are converted to pixels with the application context and applied to both sides of
        // each card.
        val space = Utils.dipToPx(MVPApplication.getContext(), 10f)
        outRect.right = space
        outRect.left = space
    }

    override fun b(holder: ViewHolder?) {
        super.b(holder)
        val sku = data.sku
        val content = data.content
        // The content string is parsed as an Int, so a non-numeric value throws here. The two
        // string literals tag where the tap came from.
        GoodsMainClickRoute.openGoodsDetail("seckill_area",sku,null,content.toInt(),"home_page")
    }
}
