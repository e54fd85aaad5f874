/*
 * Product row on the flash sale page. The limited flag picks between the running-sale controls
 * (progress bar, sold text, shop-now button) and the upcoming label. Prices go through
 * GoodsItemHelper first, then ORIGIN status overrides them, and the discount badge shows only for
 * SPECIAL status. At a sold rate of 100% or more, the row shows the sold-out image, a grey button
 * and an empty bar, and taps do nothing.
 */
package hk.velvenia.appollo.goods.item.flash

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.GoodsStatus
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

class FlashSaleItem : TreeItem<GoodsListBean>() {

    /**
     * Defaults to false, which shows the upcoming layout. It must be set before binding for the
     * running-sale controls to appear.
     */
    var limited: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.item_new_flash_sale
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val itemView = holder.itemView
        holder.setVisible(R.id.pb_limited, limited)
        holder.setVisible(R.id.tv_limited, limited)
        holder.setVisible(R.id.tv_shop_now, limited)
        holder.setVisible(R.id.tv_upcoming, !limited)
        ImageLoaderUtil.getInstance().loadImage(data.picUrl, itemView.findViewById(R.id.iv_goods))
        itemView.findViewById<TextView>(R.id.tv_good_name).text = data.productName
        val goodsStatus = data.activityStatus
        GoodsItemHelper.updatePriceViews(
            data.activityStatus, itemView.findViewById(R.id.tv_old_price), data.originPrice,
            itemView.findViewById(R.id.tv_new_price), data.activePrice
        )

        // For ORIGIN status the old price is forced visible. The new price text is replaced by the
        // active price, formatted with the coin symbol.
        if (data.activityStatus == GoodsStatus.ORIGIN.statusCode) {
            itemView.findViewById<TextView>(R.id.tv_old_price).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_new_price).text =
                    AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(data.activePrice))
        }
        itemView.findViewById<TextView>(R.id.tv_discount).visibility =
                if (goodsStatus == GoodsStatus.SPECIAL.statusCode) View.VISIBLE else View.GONE
        // A discount of 0.25 gives "25%\r\nOFF". toInt truncates, so 0.999 gives 99.
        itemView.findViewById<TextView>(R.id.tv_discount).text = String.format("%s%s\r\nOFF", (data.discount * 100).toInt(), "%")

        // A rate of 0.456 gives 45, which fills the bar to 45. A rate of 1.0 gives 100, which
        // takes the sold-out branch.
        val percent = (data.limitedTimeRate * 100).toInt()
        itemView.findViewById<TextView>(R.id.tv_limited).text = "$percent% ${MVPApplication.getResourceString(R.string.sold)}"

        if (percent < 100) {
            itemView.findViewById<TextView>(R.id.tv_shop_now)
                .setBackgroundResource(R.drawable.shape_radius3_blue_0084ff)
            itemView.findViewById<ImageView>(R.id.iv_sold_out).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.pb_limited).progress = percent
        } else {
            itemView.findViewById<TextView>(R.id.tv_shop_now)
                .setBackgroundColor(MVPApplication.getResourceColor(R.color.grey))
            itemView.findViewById<ImageView>(R.id.iv_sold_out).visibility = View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.pb_limited).progress = 0
        }

    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, params, position)
        outRect.let {
            // A half-dp gap below each row.
            it.bottom = Utils.dipToPx(MVPApplication.getContext(), 0.5f)
        }
    }


    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // A rate of 1.0 or more matches the sold-out display and opens nothing. A null SKU or
        // picture URL is passed as an empty string.
        if (!(data.limitedTimeRate >= 1.0)) {
            GoodsMainClickRoute.openGoodsDetail(
                "flash_sale", data.sku ?: "", data.picUrl ?: "", data.productId
            )
        }
    }
}
