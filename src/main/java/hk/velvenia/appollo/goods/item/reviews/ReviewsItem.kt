/*
 * Binds one ordered product into a review list row, showing its SKU image, name, quantity, price
 * and attributes from an OrderReviewBean. Tapping the row packs the order, product and detail ids
 * into a Bundle and navigates through ARouter to the order review publish page. Every row gets the
 * same 10dp top gap.
 */
package hk.velvenia.appollo.goods.item.reviews

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.review.OrderReviewBean

class ReviewsItem : TreeItem<OrderReviewBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_reviews
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        ImageLoaderUtil.getInstance().loadRoundImage(viewHolder.itemView.context,
                data.skuDetail.picture?.mediumImg,
                viewHolder.itemView.findViewById(R.id.iv_order)
                ,Utils.dipToPx(MVPApplication.getContext(),3f))

        val tvOrderTitle = viewHolder.itemView.findViewById<TextView>(R.id.tv_order_title)
        tvOrderTitle.text = data.skuName

        val tvGoodsCount = viewHolder.itemView.findViewById<TextView>(R.id.tv_goods_count)
        // Under Arabic the count comes before the X, so a quantity of 2 reads 2X there and X2 in
        // other languages.
        if (AppInfoUtils.getDefaultLanguageId() == Language.AR.languageId) {
            tvGoodsCount.text = String.format("%s%s", data.quantity, "X")
        } else {
            tvGoodsCount.text = String.format("%s%s", "X", data.quantity)
        }
        // The price is shown with the symbol of the coin stored for data.currencyId and is skipped
        // when no coin is found.
        val coinInfo = DaoManager.getInstance().getCoinInfo(data.currencyId)
        if (coinInfo != null) {
            val coinSymbol = coinInfo.coinAb
            val tvGoodsPrice = viewHolder.itemView.findViewById<TextView>(R.id.tv_goods_price)
            tvGoodsPrice.text = AppInfoUtils.formatWithCoinSymbol("%s %s", AppUtils.formatPrice(data.price), coinSymbol)
        }

        val ordeerProperty = StringBuilder()
        // Each attribute adds "key: value " to the builder, so Color/Red and Size/M give "Color:
        // Red Size: M " with a trailing space; null attrs leave the text empty.
        data.skuDetail.attrs?.forEach {
            ordeerProperty.append(it.attrKey).append(": ").append(it.attrValue).append(" ")
        }
        val tvOrderProperty = viewHolder.itemView.findViewById<TextView>(R.id.tv_order_property)
        tvOrderProperty.text = ordeerProperty.toString()

    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10f)
    }

    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)
        //订单评价页面
        val bundle = Bundle()
        bundle.putInt("orderId", data.orderId)
        bundle.putInt("productId", data.productId)
        // orderDetailId is the bean's own id, not its orderId.
        bundle.putInt("orderDetailId", data.id)
        // The list holds a single entry joining sku and skuName with a hyphen.
        bundle.putStringArrayList("orderList", arrayListOf(data.sku + "-" + data.skuName))
        // CLEAR_TOP closes any pages stacked above an existing publish page in the task, and
        // NEW_TASK lets the start go ahead without an Activity context.
        ARouter
                .getInstance()
                .build("/order/review/publish")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .with(bundle)
                .navigation()
    }
}
