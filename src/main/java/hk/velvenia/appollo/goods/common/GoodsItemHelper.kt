/*
 * Stateless helpers for goods views. They pick which price to show for a goods status, build a
 * share link and open a share dialog with it, rotate an image, and post a refresh event on the
 * RxBus. No state is shared between calls, so they can be called in any order.
 */
package hk.velvenia.appollo.goods.common

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.common.JKotlinUtils
import com.baozi.enums.GoodsStatus
import com.baozi.widget.ShareDialogFragment
import com.example.lib_common_util.AppUtils
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

object GoodsItemHelper {

    /**
     * Shows the old (struck through) and the current price for the given status
     * and returns the price that is shown as the current one.
     */
    fun updatePriceViews(
        status: Int,
        oldTv: TextView,
        price: Double?,
        newTv: TextView,
        newPrice: Double?
    ): Double? {
        // The current price defaults to newPrice, and the branches below may replace it; for
        // example, status ACTIVE with price 10.0 and newPrice 8.0 shows 10.0 struck through and
        // returns 8.0.
        var finalPrice: Double? = newPrice
        if (status == GoodsStatus.ORIGIN.statusCode || status == GoodsStatus.PAUSE.statusCode || status == GoodsStatus.STOP.statusCode) {
            oldTv.visibility = View.GONE
            finalPrice = price
        } else if ((status == GoodsStatus.ACTIVE.statusCode || status == GoodsStatus.SPECIAL.statusCode)) {
            oldTv.visibility = View.VISIBLE
        } else {
            // Any other status hides both views and returns 0.0, though both texts are still
            // written below.
            oldTv.visibility = View.GONE
            newTv.visibility = View.GONE
            finalPrice = 0.00
        }
        oldTv.text = AppUtils.formatPrice(price ?: 0.00)
        // Assigning paintFlags replaces any flags already set on the view rather than adding to
        // them.
        oldTv.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        newTv.text = AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(finalPrice ?: 0.00))
        return finalPrice
    }

    fun shareGoods(activity: AppCompatActivity, goodsId: Int) {
        // An empty stored share URL falls back to a fixed default, while a stored URL that matches
        // neither pattern below is shared as is, without the goods id.
        var url = MVPApplication.getString("share_url", "")
        if (TextUtils.isEmpty(url)) {
            url = "https://www.shop.example/#/goodsdetail?goodId=$goodsId"
        } else {
            if (url.contains("/#/goodsdetail")) {
                url = url + "?goodId=$goodsId"
            } else if (url.contains("detail")) {
                // This branch appends every value after a single "?", joined by "&", so the query mark
                // separates path and parameters.
                url = "$url?goodId=$goodsId&lang=${AppInfoUtils.getDefaultLanguageId()}&coinAb=${AppInfoUtils.getDefaultCoinSymbol()}&coinId=${AppInfoUtils.getDefaultCoinId()}"
            }
        }

        ShareDialogFragment::class.java.newInstance().apply {
            arguments = JKotlinUtils.bundleOf("url" to url)
        }.show(activity)
    }

    fun rotateImage(image: ImageView?, degreeS: Float, degreeE: Float) {
        // The rotation runs over 500 ms from degreeS to degreeE.
        val animator = ObjectAnimator.ofFloat(image, "rotation", degreeS, degreeE).setDuration(500)
        animator.start()
    }

    fun postRefreshEvent(){
        // Posts an empty event under code 100 for listeners on the bus.
        RxBus.getInstance().postCoded(100, ActionEvent())
    }

}
