/*
 * Binds one coupon row of a tree-recycler list from its CouponItem and styles it by the item's
 * request type. Types 2, 4 and 5 get the valid background and text color, and every other type
 * gets the invalid ones. Each of types 2, 4, 5 and 6 then switches on its own controls. Amounts
 * are shown in SAR, with a second local figure when the app's coin is not SAR. The checkbox click
 * writes the toggled state back into the bound data, so selection outlives view recycling.
 */
package hk.velvenia.appollo.coupon.item

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baozi.common.AppInfoUtils
import com.baozi.enums.DefaultCoin
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.DateUtils
import hk.velvenia.appollo.coupon.bean.CouponItem
import hk.velvenia.appollo.coupon.config.CouponRoute
import hk.velvenia.appollo.order.R

class CouponContentItem : TreeItem<CouponItem>() {

    /**
     * Read once, on first access, from the bound data, so later changes to data.requestType do not
     * restyle this item.
     */
    private val mRequestType by lazy {
        data.requestType
    }

    override fun getLayoutId(): Int {
        return R.layout.item_coupon_content_new
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        with(holder.itemView) {
            // Only 2, 4 and 5 count as valid here, so type 6 falls into the invalid styling even
            // though it shares coin handling with 5.
            when (mRequestType) {
                2 -> {
                    findViewById<TextView>(R.id.tv_item_coupon_restriction).setTextColor(ContextCompat.getColor(context, R.color.gray_body_title))
                    findViewById<LinearLayout>(R.id.ll_item_coupon_valid_bg).setBackgroundResource(R.mipmap.ic_coupon_item_valid_bg)
                }
                4, 5 -> {
                    findViewById<TextView>(R.id.tv_item_coupon_restriction).setTextColor(ContextCompat.getColor(context, R.color.gray_body_title))
                    findViewById<LinearLayout>(R.id.ll_item_coupon_valid_bg).setBackgroundResource(R.mipmap.ic_coupon_item_valid_bg)
                }
                else -> {
                    holder.setTextColor(R.id.tv_item_coupon_restriction, ContextCompat.getColor(context, R.color.gray_time_invalid))
                    findViewById<LinearLayout>(R.id.ll_item_coupon_valid_bg).setBackgroundResource(R.mipmap.ic_coupon_item_invalid_bg)
                }
            }

            // Types outside 2, 4, 5 and 6 leave every view in this block untouched.
            when (mRequestType) {
                2 -> {
                    findViewById<TextView>(R.id.tv_item_coupon_user).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_item_coupon_user).setOnClickListener {
                        // The row's own data is passed, so the route gets the coupon bound at
                        // click time.
                        CouponRoute.route(data)
                    }
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_item_coupon_amount_local).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_item_coupon_receive).visibility = View.VISIBLE
                }
                5 -> {
                    findViewById<LinearLayout>(R.id.ll_item_coupon_checkBox).visibility = View.VISIBLE
                    // Stores the select icon as a tag keyed by the checkbox's own id, so code
                    // holding only the checkbox layout can reach the icon.
                    findViewById<LinearLayout>(R.id.ll_item_coupon_checkBox).setTag(R.id.ll_item_coupon_checkBox, findViewById<ImageView>(R.id.iv_item_coupon_select))
                    findViewById<ImageView>(R.id.iv_item_coupon_select).isSelected = data.isSelect
                }
                6 -> {
                    findViewById<LinearLayout>(R.id.ll_item_coupon_checkBox).visibility = View.GONE
                    // Type 6 hides the checkbox but still shows the saved selection on the icon.
                    findViewById<ImageView>(R.id.iv_item_coupon_select).isSelected = data.isSelect
                }
            }

            // the background is mirrored for every language but English
            findViewById<LinearLayout>(R.id.ll_item_coupon_valid_bg).rotation = if (AppInfoUtils.getDefaultLanguageId() == Language.EN.languageId) 0f else 180f
            // The minimum spend is inserted into the localized "order over" template, with the
            // price formatted and paired with the SAR symbol.
            findViewById<TextView>(R.id.tv_item_coupon_valid_condition).text = String.format(context.getString(R.string.order_coupon_order_over), AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(data.leastPrice), DefaultCoin.SAR.symbol, true))

            findViewById<TextView>(R.id.tv_item_coupon_amount).text = AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(data.worth), DefaultCoin.SAR.symbol, true)
            // Uses a smaller 14sp size only when the app coin symbol is exactly "IRR", and 17sp
            // otherwise.
            findViewById<TextView>(R.id.tv_item_coupon_amount).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (AppInfoUtils.getDefaultCoinSymbol() == "IRR") 14f else 17f)

            // When the app coin is SAR the local figure would duplicate the main amount, so it is
            // hidden.
            if (TextUtils.equals(AppInfoUtils.getDefaultCoinSymbol(), DefaultCoin.SAR.symbol)) {
                findViewById<TextView>(R.id.tv_item_coupon_amount_local).visibility = View.INVISIBLE
            } else {
                // Coin types 5 and 6 read worth4Coin, and all others read localWorth.
                val localWorth = if (isCoinType()) data.worth4Coin else data.localWorth
                findViewById<TextView>(R.id.tv_item_coupon_amount_local).text = AppInfoUtils.wrapWithCommonParams(AppUtils.formatPrice(localWorth))
                // Keeps type 4's local amount invisible, matching the earlier branch that swaps it
                // for the receive label.
                findViewById<TextView>(R.id.tv_item_coupon_amount_local).visibility = if (mRequestType == 4) View.INVISIBLE else View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_item_coupon_restriction).text = data.couponName
            // Joins the formatted start and end dates with a hyphen, giving "start-end".
            findViewById<TextView>(R.id.tv_item_coupon_valid_time).text = String.format("%s-%s", DateUtils.formatDate(data.startTime), DateUtils.formatDate(data.endTime))

            // The listener is attached for every type, but it can only be tapped where the
            // checkbox layout is visible. Each tap flips the icon and data.isSelect together.
            findViewById<LinearLayout>(R.id.ll_item_coupon_checkBox).setOnClickListener {
                val selected = findViewById<ImageView>(R.id.iv_item_coupon_select).isSelected
                findViewById<ImageView>(R.id.iv_item_coupon_select).isSelected = !selected
                data.isSelect = !selected
            }
        }
    }

    /**
     * True only for 5 and 6, which select worth4Coin over localWorth.
     */
    private fun isCoinType() = mRequestType == 5 || mRequestType == 6
}
