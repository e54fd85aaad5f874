/*
 * Shows one coupon row in a tree-structured RecyclerView list. setData turns the coupon's stock
 * counts, overdue code and received flag into a state. Assigning that state chooses the color and
 * background resources. onBindViewHolder then applies those resources, the button label and the
 * formatted amounts. The private formatting helpers read data and the context captured during
 * binding, so setData must run with non-null data before the row is bound.
 */
package hk.velvenia.appollo.goods.item.detail

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.widget.ImageView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.DefaultCoin
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.CouponCenterDtos

/**
 * 商品信息—优惠券
 *
 */
class CouponDetailItem : TreeItem<CouponCenterDtos>() {

    /**
     * setData can store the raw overdue value as state, so these codes are compared directly
     * against that field's values.
     */
    var stateUnset = 0x00
        private set
    val stateAvailable = 0x01
    val stateExpired = 0x02
    val stateReceived = 0x03
    val stateFinished = 0x04
    val stateInvalid = 0x05

    /**
     * The initializer sets the backing field without running this setter, so the color fields stay
     * 0 until setData assigns a state. A value outside the six codes is stored but leaves the
     * colors as they were.
     */
    var state = stateAvailable
        set(state) {
            if (state== stateAvailable) {
                dollarColor = R.color.red_ff6157
                restrictionColor = R.color.red_ff6157
                hintColor = R.color.red_ff6157
                receiveTextColor = R.color.white
                receiveBackground = R.drawable.shape_radius30_red_ff6157
            } else if (state== stateReceived) {
                dollarColor = R.color.gray_body_title
                restrictionColor = R.color.gray_body_title
                hintColor = R.color.gray_body_title
                receiveTextColor = R.color.gray_note_title
                receiveBackground = R.drawable.shape_stroke1_radius30_gray_666666
            } else if (state== stateExpired || state== stateFinished || state== stateUnset || state== stateInvalid) {
                dollarColor = R.color.gray_time_invalid
                restrictionColor = R.color.gray_time_invalid
                hintColor = R.color.gray_time_invalid
                receiveTextColor = R.color.white
                receiveBackground = R.drawable.shape_radius30_gray_e6e6e6
            }

            field = state
        }

    var dollarColor: Int = 0
    var restrictionColor: Int = 0
    var hintColor: Int = 0
    var receiveTextColor: Int = 0
    var receiveBackground: Int = 0

    /**
     * Set in onBindViewHolder and read by buildRestriction, so it cannot be used before the first
     * bind.
     */
    lateinit var context: Context

    override fun getLayoutId(): Int {
        return R.layout.item_detail_coupon
    }

    override fun setData(couponCenterDtos: CouponCenterDtos?) {
        super.setData(couponCenterDtos)

        if (couponCenterDtos != null) {
            // Starts from the raw overdue code, which stays as the state unless a branch below
            // replaces it.
            var currentState = couponCenterDtos.overdue

            // The stock check comes first: amount 100 with getsTotal 100 gives 0, so the coupon is
            // finished whatever overdue says.
            if ((couponCenterDtos.amount - couponCenterDtos.getsTotal) <= 0) {
                currentState = stateFinished
            } else if (couponCenterDtos.overdue == 1) {// 判定是否被领过

                // Only overdue code 1 looks at the received flag. For example, amount 100,
                // getsTotal 40, overdue 1 and not received gives available, while overdue 2 stays
                // 2, which is expired.
                if (couponCenterDtos.received) {
                    currentState = stateReceived
                } else {
                    currentState = stateAvailable
                }
            }

            // Going through the setter is what fills in the color fields. Null data leaves the
            // state and colors unchanged.
            state = currentState
        }
    }


    override fun onBindViewHolder(viewHolder: ViewHolder) {
        this.context = viewHolder.itemView.context

        // The received flag is checked before state, so a received coupon shows the received label
        // even when it is finished or expired. The unset and invalid states fall through to the
        // get-it label.
        if (data!!.received) {
            viewHolder.setText(R.id.tv_receive, context.getString(R.string.received))
        } else if (state == stateExpired) {
            viewHolder.setText(R.id.tv_receive, context.getString(R.string.expired))
        } else if (state == stateFinished) {
            viewHolder.setText(R.id.tv_receive, context.getString(R.string.finished))
        } else {
            viewHolder.setText(R.id.tv_receive, context.getString(R.string.get_it))
        }

        ImageLoaderUtil.getInstance().loadImage(data!!.picUrl, viewHolder.getView(R.id.iv_coupon_center_image) as ImageView)

        viewHolder.setTextColorRes(R.id.tv_receive, receiveTextColor)
        viewHolder.setBackgroundRes(R.id.tv_receive, receiveBackground)
        viewHolder.setTextColorRes(R.id.tv_coupon_restriction_dollar, dollarColor)
        viewHolder.setTextColorRes(R.id.tv_coupon_restriction_dollar_hint, hintColor)
        viewHolder.setTextColorRes(R.id.tv_coupon_restriction, restrictionColor)

        viewHolder.setText(R.id.tv_coupon_title, data!!.couponName)
        viewHolder.setText(R.id.tv_coupon_restriction_dollar, formatWorth())
        viewHolder.setText(R.id.tv_coupon_restriction_dollar_hint, formatLocalWorth())
        viewHolder.setText(R.id.tv_coupon_restriction, buildRestriction().toString())
    }

    /**
     * Least price in the SAR-symbol format, followed by the local least price in parentheses when
     * the app's default coin is not SAR. A null local price prints as formatted 0.0. The text then
     * fills the coupon_center_restriction template.
     */
    private fun buildRestriction(): Spannable {
        val usedSAR = TextUtils.equals(AppInfoUtils.getDefaultCoinSymbol(), DefaultCoin.SAR.symbol)
        val builder = StringBuilder()
        builder.append(formatPrice(data!!.leastPrice.toDouble()))                                  //默认币别
        if (!usedSAR) {
            //使用增加上侧币别
            builder.append(java.lang.String.format("(%s)", formatDollarAmount(data!!.localLeastPrice?.toDouble()
                    ?: 0.0)))
        }
        val template = context.getString(R.string.coupon_center_restriction, builder.toString())
        return SpannableString(template)
    }

    /** 用币别显示 */
    private fun formatWorth(): String {
        return AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(data!!.worth),
                DefaultCoin.SAR.symbol, true)
    }

    /**
     * Local worth in parentheses. A null localWorth is shown as formatted 0.0.
     */
    private fun formatLocalWorth(): String {
        return AppInfoUtils.formatWithCoin("(%s)", formatDollarAmount(data!!.localWorth?.toDouble() ?: 0.0))
    }

    /** 用币别格式金额显示 */
    private fun formatDollarAmount(amount: Double): String {
        return AppInfoUtils.wrapWithCommonParams(AppUtils.formatPrice(amount))
    }

    /** 用预设币别格式显示 */
    private fun formatPrice(price: Double): String {
        return AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(price), DefaultCoin.SAR.symbol, true)
    }


    /**
     * Adds a 10dp gap above, left and right of each coupon row. The bottom keeps whatever the base
     * class set.
     */
    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)
        val offset = Utils.dipToPx(MVPApplication.getContext(),10f)
        outRect.top = offset
        outRect.left = offset
        outRect.right = offset
    }


}
