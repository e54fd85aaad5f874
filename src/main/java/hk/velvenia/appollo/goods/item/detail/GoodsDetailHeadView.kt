/*
 * Shows the header of a goods detail page as a LinearLayout that stays hidden until data arrives.
 * Assigning newGoodsDetailBean or activeSku re-runs updateViews. That method first picks a SKU and
 * fills price, discount and the flash-sale countdown, then fills name, rating, coupons, default
 * delivery area and service tags. The order matters because selectActiveSku stores the displayed
 * price in price, and setAreaDeliver later compares that price with the delivery quota. The
 * lateinit sku is assigned before the lazy countdown helper is first touched.
 */
package hk.velvenia.appollo.goods.item.detail

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.GoodsStatus
import com.baozi.log.LogManager
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar
import com.talratra.library.resource.bean.SkuInfo

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.AreaDelivery
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.item.flash.CountdownViewHelper
import hk.velvenia.appollo.goods.ui.fragment.SelectCouponFragment

class GoodsDetailHeadView(context: Context) : LinearLayout(context) {

    /**
     * Inflated without attaching to this, so init must call addView to make it visible.
     */
    private val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_goods_detail_headview, this, false)
    var newGoodsDetailBean: NewGoodsDetailBean = NewGoodsDetailBean()
        set(value) {
            field = value
            updateViews()
        }

    var price = 0.0

    var activeSku: String? = null
        set(value) {
            field = value
            updateViews()
        }
    private var areaDelivery: AreaDelivery? = null

    lateinit var sku: SkuInfo

    /**
     * Reads sku.currentSystemTime only on first access, which is after this.sku is assigned in
     * selectActiveSku; later SKU changes do not refresh that value.
     */
    private val countdownViewHelper by lazy {
        CountdownViewHelper(currentSystemTime = sku.currentSystemTime)
    }

    init {
        addView(contentView)
        setupCouponClick()
        // Stays hidden until updateViews finds a non-null SKU list.
        visibility = View.GONE
    }

    private fun setupCouponClick() {
        findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener { showCouponDialog() }
    }

    private fun showCouponDialog() {
        val coupons = newGoodsDetailBean.couponCenterDtos
        if (coupons != null && coupons.isNotEmpty()) {
            LogManager.uploadEvent("app", "c_getcoupon_click")
            // The cast requires this view to be created with an AppCompatActivity context, or it
            // throws ClassCastException.
            SelectCouponFragment.newInstanceWithList(coupons).show(context as AppCompatActivity)
        }
    }

    private fun bindTexts(list: List<String>) {
    }

    private fun updateViews() {
        // A true result means skuInfo is null, so nothing is bound and the view keeps its current
        // visibility.
        if (selectActiveSku()) return
        visibility = View.VISIBLE
        bindGoodsInfo()
        bindCoupons()
        bindAreaDelivery(newGoodsDetailBean.defaultArea, newGoodsDetailBean.areaDeliveries)
        bindServiceTags()
    }

    /**
     * 服务标签
     */
    private fun bindServiceTags() {
        val tags = newGoodsDetailBean.serviceTags
        for (position in 0 until tags.size) {
            // Views are looked up by the resource name tv_serviceTag plus the index, so tag 0 maps
            // to tv_serviceTag0; when the layout has no such id, findViewById returns null and the
            // ?. calls skip that tag.
            val tvService = findViewById<TextView>(MVPApplication.getContext().resources.getIdentifier("tv_serviceTag" + position, "id", context.getPackageName()))
            tvService?.visibility = View.VISIBLE

            tvService?.text = tags[position]
        }
    }

    private fun bindCoupons() {
        val coupons = newGoodsDetailBean.couponCenterDtos
        // At most two coupon tags are shown, and a third or later coupon is ignored.
        if (coupons == null || coupons.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_coupon_1).text = coupons[0].couponTag
            findViewById<TextView>(R.id.tv_coupon_1).visibility = View.VISIBLE
            if (coupons.size > 1) {
                findViewById<TextView>(R.id.tv_coupon_2).text = coupons[1].couponTag
                findViewById<TextView>(R.id.tv_coupon_2).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 商品信息
     */
    private fun bindGoodsInfo() {
        findViewById<TextView>(R.id.tv_goods_name).text = newGoodsDetailBean.name

        findViewById<TextView>(R.id.tv_favorite_count).text = "(${newGoodsDetailBean.commentContent.totalComments})"
        findViewById<ScaleRatingBar>(R.id.srb_favorite).rating = newGoodsDetailBean.commentContent.averageStar

    }

    /**
     * 地区 运费
     */
    private fun bindAreaDelivery(areaDefault: AreaDelivery?, areaDeliveries: List<AreaDelivery>?) {
        //default
        setAreaDeliver(areaDefault)

    }

    /**
     * 设置默认地址
     */
    @SuppressLint("SetTextI18n")
    private fun setAreaDeliver(delivery: AreaDelivery?) {
        // With no default area, the area row and free-shipping label are hidden and the no-default
        // message is shown instead.
        if (delivery == null) {
            findViewById<RelativeLayout>(R.id.rl_area_delivery).visibility = View.GONE
            findViewById<TextView>(R.id.tv_free_shipping).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_no_area_default).visibility = View.VISIBLE
        } else {
            areaDelivery = delivery
            // The comparison is strict: with price 12.5 and quota 10 the label shows, but with
            // price 10 and quota 10 it hides.
            if (price > delivery.quota) {
                findViewById<TextView>(R.id.tv_free_shipping).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_free_shipping).visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.rl_area_delivery).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_no_area_default).visibility = View.GONE

            //设置运送区域
            findViewById<TextView>(R.id.tv_area_ship_in_value).text = delivery.areaName
            //设置运送时效
            findViewById<TextView>(R.id.tv_area_delivery_value).text = delivery.deliveryMinTime.toString() + "-" + delivery.deliveryMaxTime
        }

    }

    /**
     * @return true when there is no sku list
     */
    private fun selectActiveSku(): Boolean {
        val skus = newGoodsDetailBean.skuInfo ?: return true
        // An empty list still lets the view be shown, but the price, countdown and discount keep
        // their previous values.
        if (skus.isEmpty()) return false

        // Falls back to the first SKU when activeSku is empty or matches no entry.
        var sku: SkuInfo? = skus[0]
        if (!TextUtils.isEmpty(activeSku)) {
            for (skuBean in skus) {
                if (TextUtils.equals(skuBean.sku, activeSku)) {
                    sku = skuBean
                    break
                }
            }
        }
        GoodsItemHelper.updatePriceViews(sku!!.activityStatus, findViewById(R.id.tv_old_price), sku.originPrice?.toDouble(),
                findViewById(R.id.tv_new_price), sku.activePrice?.toDouble())

        findViewById<TextView>(R.id.tv_goods_discount).visibility = if (sku.activityStatus == GoodsStatus.SPECIAL.statusCode) View.VISIBLE else View.GONE
        // Example: a discount of 0.25 gives (0.25*100).toInt() = 25 and the text "25% OFF".
        findViewById<TextView>(R.id.tv_goods_discount).text = String.format("%s%s OFF", (sku.discount * 100).toInt(), "%")
        price = findViewById<TextView>(R.id.tv_new_price).text.toString().replace(AppInfoUtils.getDefaultCoinSymbol(), "").trim().toDouble()

        this.sku = sku
        // Start and end times must be set before bindCountdown below uses them.
        countdownViewHelper.startTime = this.sku.startTime
        countdownViewHelper.endTime = this.sku.endTime
        //限时
        findViewById<RelativeLayout>(R.id.rl_flash_sale).visibility = if (sku.limitedTimeFlag == 1) View.VISIBLE else View.GONE
        countdownViewHelper.bindCountdown(findViewById(R.id.count_view), findViewById(R.id.tv_end_in))

        return false
    }

    /**
     * 更新商品详情
     */
    fun updateGoodsDetail(newGoodsDetailBean: NewGoodsDetailBean) {
        // Goes through the property setter, which triggers updateViews.
        this.newGoodsDetailBean = newGoodsDetailBean
    }

}
