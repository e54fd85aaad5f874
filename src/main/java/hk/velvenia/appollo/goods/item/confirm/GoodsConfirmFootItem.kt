/*
 * Binds the order-confirmation footer row that shows the price breakdown and the coupon selector
 * for a PreCalculateOrder. The owner sets coupon, couponCleared and couponSelectDisabled before
 * the row is bound. onBindViewHolder reads them to choose the coupon hint and the coupon amount.
 * It then formats the order's postal, goodsAmount and amount figures into the fee, subtotal,
 * shipping, coupon and total text views. Tapping the coupon row serialises the order's coupon
 * lists to JSON and opens the coupon list screen for a result.
 */
package hk.velvenia.appollo.goods.item.confirm

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.aldevo.rx_retrofit_network.factory.JSONFactory
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.confirm.CouponItem
import hk.velvenia.appollo.goods.bean.confirm.PreCalculateOrder

class GoodsConfirmFootItem : TreeItem<PreCalculateOrder>() {

    /**
     * The chosen coupon. When it is set, its name fills the hint and its worth4Coin is shown as
     * the coupon amount; a missing worth counts as 0.0, so a coupon with no worth shows a zero
     * discount.
     */
    var coupon: CouponItem? = null
    // 未选优惠券时为true则提示文字为空
    var couponCleared: Boolean = false

    /**
     * When true, taps on the coupon row are ignored and the coupon list screen is never opened,
     * even if the order has coupons.
     */
    var couponSelectDisabled: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.item_order_confirm_total_price
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val view = holder.itemView

        val llUseCoupon = view.findViewById<LinearLayout>(R.id.ll_use_coupon)

        llUseCoupon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                data?.let {
                    if (couponSelectDisabled) return
                    val availableCoupons = it.availableCoupons
                    val unavailableCoupons = it.unavailableCoupons
                    val recommendCoupon = it.recommendCoupon
                    val bundle = Bundle().apply {
                        // Each list is added only when it has at least one entry. A null or empty
                        // list therefore leaves its key out of the Bundle entirely, rather than
                        // storing an empty JSON array.
                        if ((availableCoupons?.size ?: 0) > 0) {
                            val json = JSONFactory.toJson(availableCoupons)
                            putString("available_coupon", json)
                        }
                        if ((unavailableCoupons?.size ?: 0) > 0) {
                            val json = JSONFactory.toJson(unavailableCoupons)
                            putString("unavailable_coupons", json)
                        }
                        recommendCoupon?.let {
                            val json = JSONFactory.toJson(it)
                            putString("recommend_coupon", json)
                        }
                    }
                    val postcard = ARouter.getInstance().build("/order/coupon/list").with(bundle)
                    // ARouter starts the screen for a result with request code 200, so the result
                    // goes to the hosting Activity's onActivityResult. This works only if the
                    // clicked view's context is that Activity.
                    postcard.navigation(v?.context as Activity, 200)
                }
            }
        })

        val goodsAmount = data.goodsAmount

        val tvCouponHint = holder.itemView.findViewById<TextView>(R.id.tv_coupon_hint)

        val couponWorth4Coin: Double = if (coupon != null) {
            tvCouponHint.text = coupon?.couponName
            coupon?.worth4Coin ?: 0.0
        } else {
            if (!couponCleared) {
                tvCouponHint.setText(R.string.no_use_coupon)
            } else {
                tvCouponHint.text = ""
            }
            0.0
        }

        val postal = data?.postal ?: 0.0

        val priceExpress = AppUtils.formatPrice(postal)
        val priceGoods = AppUtils.formatPrice(data.amount)
        val priceProduct = AppUtils.formatPrice(goodsAmount)
        val priceCoupon = AppUtils.formatPrice(couponWorth4Coin)
        val couponStr = MVPApplication.getContext().getString(R.string.coupon_price)
        val shippingStr = MVPApplication.getContext().getString(R.string.shipping_charge_price)

        val exPrice = AppInfoUtils.formatWithCoin("%s %s", priceExpress)
        val coupPrice = AppInfoUtils.formatWithCoin(couponStr, priceCoupon)
        val total = AppInfoUtils.formatWithCoin("%s %s", priceProduct)
        // The same formatted postal value feeds both the express fee line and the shipping line.
        // The grand total is the order's amount as given; it is not summed from the lines above.
        val shipPrice = AppInfoUtils.formatWithCoin(shippingStr, priceExpress)
        val grandTotal = AppInfoUtils.formatWithCoin("%s %s", priceGoods)

        holder.setText(R.id.tv_express_fee, exPrice)
        holder.setText(R.id.tv_product_total, total)
        holder.setText(R.id.tv_shipping_charge, shipPrice)
        holder.setText(R.id.tv_coupon_price, coupPrice)
        holder.setText(R.id.tv_order_order_total, grandTotal)
    }

}
