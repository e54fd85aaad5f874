/*
 * Binds one coupon row in a coupon list: its name, a minimum-spend line and a value line priced in
 * SAR with an optional local-currency figure, an image, and one of two scenes chosen by
 * data.overdue. updateScene works out a numeric status and writes it back onto the bound
 * CouponItem. bindStatusViews then passes that status through applyStatus, which fills the item's
 * own fields with colors, hint and action texts before they are pushed to the views. Scene one
 * shows a countdown; when it ends, the row switches to scene two at 0% claimed. Scene two shows an
 * arc progress bar of the share already claimed. hideScenes runs before any scene is shown, so at
 * most one is visible at a time.
 */
package hk.velvenia.appollo.coupon.item

import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.DefaultCoin
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.example.lib_common_util.widget.ArcProgressBar
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.coupon.bean.CouponItem
import hk.velvenia.appollo.order.R

class CouponCenterContentItem : TreeItem<CouponItem>() {
    /**
     * These fields hold the last result of applyStatus. They live on the item rather than the view
     * holder, so values a later status does not overwrite carry over from an earlier bind.
     */
    private var status = 0
    private var hintColor = 0
    private var restrictionColor = 0
    private var dollarColor = 0
    private var hintText = ""
    private var actionText = ""
    private var actionVisibility = 0
    /**
     * Set to true once a progress animation has been started; animator keeps that animation.
     */
    private var animating = false
    private var animator: ValueAnimator? = null

    override fun getLayoutId(): Int = R.layout.item_coupon_center_content

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        val itemView = viewHolder.itemView

        itemView.findViewById<TextView>(R.id.tv_coupon_center_discription).text = data.couponName
        itemView.findViewById<TextView>(R.id.tv_coupon_center_restriction).text = buildRestrictionText()
        itemView.findViewById<TextView>(R.id.tv_coupon_center_restriction_dollar).text = buildWorthText()

        ImageLoaderUtil.getInstance().loadImage(data.picUrl, itemView.findViewById<ImageView>(R.id.iv_coupon_center_image))

        updateScene(itemView)
    }

    /**
     * If the display coin is SAR, the amount is only the formatted leastPrice with the SAR symbol.
     * Otherwise localLeastPrice is appended in parentheses. The result fills the placeholder of
     * the order_coupon_center_restriction string.
     */
    private fun buildRestrictionText(): Spannable {
        val currentSymbol = AppInfoUtils.getDefaultCoinSymbol()
        val equals = TextUtils.equals(currentSymbol, DefaultCoin.SAR.symbol)
        val restriction = StringBuilder()
        restriction.append(
            AppInfoUtils.formatWithCoinSymbol(
                "%s%s",
                AppUtils.formatPrice(data.leastPrice),
                DefaultCoin.SAR.symbol
            )
        )
        if (!equals) {
            restriction.append(
                String.format(
                    "(%s)",
                    AppInfoUtils.wrapWithCommonParams(AppUtils.formatPrice(data.localLeastPrice))
                )
            )
        }
        return SpannableString(
            MVPApplication.getResourceString(
                R.string.order_coupon_center_restriction,
                restriction.toString()
            )
        )
    }

    /**
     * Builds the value the same way as the restriction text, from worth and localWorth. Only the
     * SAR part gets an absolute 15dp size: if that part formats to 6 characters, the span covers 0
     * to 6 and the local figure keeps the view's size.
     */
    private fun buildWorthText(): Spannable {
        val currentSymbol = AppInfoUtils.getDefaultCoinSymbol()
        val equals = TextUtils.equals(currentSymbol, DefaultCoin.SAR.symbol)
        val worth = AppInfoUtils.formatWithCoinSymbol(
            "%s%s",
            AppUtils.formatPrice(data.worth),
            DefaultCoin.SAR.symbol
        )
        val builder = StringBuilder(worth.toString())
        if (!equals) {
            builder.append(
                String.format(
                    "(%s)",
                    AppInfoUtils.wrapWithCommonParams(AppUtils.formatPrice(data.localWorth))
                )
            )
        }
        val spannable = SpannableString(builder)
        spannable.setSpan(
            AbsoluteSizeSpan(Utils.dipToPx(MVPApplication.getContext(), 15f)),
            0,
            worth.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Both scenes are hidden first, so each branch only has to reveal its own. The chosen status
     * is written to data.status, where applyStatus and the animation listener read it.
     */
    private fun updateScene(itemView: View) {
        hideScenes(itemView)
        when (data.overdue) {
            0 -> {
                // A not-yet-started coupon is always status 0, whatever its claim state.
                data.status = 0
                itemView.findViewById<LinearLayout>(R.id.ll_coupon_center_scene1).visibility =
                    View.VISIBLE
                bindCountdown(itemView)
                bindStatusViews(itemView)
            }
            1 -> {
                itemView.findViewById<LinearLayout>(R.id.ll_coupon_center_scene2).visibility =
                    View.VISIBLE
                // The bar is set to -1 first. Rows that end as received, sold out or amount 0 keep
                // that value, because only the claimable branch sets a real percentage.
                setupProgressBar(-1, itemView)
                if (data.received) {
                    // A received coupon with useFlag 0 becomes status 3, which shows a use action.
                    // Any other useFlag becomes status 5, shown as used.
                    if (data.useFlag == 0) {
                        data.status = 3
                    } else {
                        data.status = 5
                    }
                    bindStatusViews(itemView)
                } else if (data.amount == data.getsTotal) {
                    data.status = 4
                    bindStatusViews(itemView)
                } else {
                    data.status = 1
                    bindStatusViews(itemView)
                    // Guards the division; with amount 0 the row stays in status 1 with no
                    // percentage applied.
                    if (data.amount != 0) {
                        // Claimed share in percent; anything just below 100 is shown as 99
                        var progress =
                            100.0f * data.getsTotal / data.amount.toFloat()
                        // Example: 199 of 200 claimed gives 99.5, shown as 99 so the bar never
                        // reads full. 3 of 200 gives 1.5, which rounds to 2.
                        if (progress > 99 && progress < 100) {
                            progress = 99.0f
                        } else {
                            progress = Math.round(progress).toFloat()
                        }
                        var currentProgress = -1
                        if (progress > 0 && progress < 1) {
                            currentProgress = 1
                        } else {
                            currentProgress = Math.round(progress)
                        }
                        setupProgressBar(currentProgress, itemView)
                    }
                }
            }
            // Status 2 leaves both scenes hidden and does not rebind the status views.
            2 -> data.status = 2
        }
    }

    private fun bindCountdown(itemView: View) {
        // The listener registered by a previous bind is stored in the view's tag under this id and
        // removed first. Without this, a recycled view would collect listeners built for earlier
        // coupons.
        val countdownView = itemView.findViewById<CountdownView>(R.id.cv_coupon_center)
        (countdownView.getTag(R.id.cv_coupon_center) as? View.OnAttachStateChangeListener)
            ?.let { countdownView.removeOnAttachStateChangeListener(it) }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val currentTime: Long =
                    System.currentTimeMillis() + data.intervalTime
                // Remaining time is startTime minus the local clock plus intervalTime. Example:
                // startTime 10000, now 4000, intervalTime 1000 gives 5000 ms. A result of exactly
                // 0 shows all zeros instead of starting.
                val time: Long = data.startTime - currentTime
                if (time != 0L) (v as CountdownView).start(time) else (v as CountdownView).allShowZero()
            }

            override fun onViewDetachedFromWindow(v: View) {
                (v as CountdownView).stop()
            }
        }
        // The countdown starts from onViewAttachedToWindow, so it starts on the next attach after
        // this bind. It stops on detach.
        countdownView.addOnAttachStateChangeListener(attachListener)
        countdownView.setTag(R.id.cv_coupon_center, attachListener)

        countdownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            // When the countdown ends, the row moves into the claimable scene at 0% without
            // waiting for new data.
            override fun onEnd(cv: CountdownView) {
                hideScenes(itemView)
                data.status = 1
                itemView.findViewById<LinearLayout>(R.id.ll_coupon_center_scene2).visibility =
                    View.VISIBLE
                setupProgressBar(0, itemView)
                bindStatusViews(itemView)
            }
        })
    }

    /**
     * The listener rewrites the hint as the send-out label plus the bar's current percentage
     * whenever the bar reports a change. That replaces the hint text set by bindStatusViews.
     */
    private fun setupProgressBar(currentProgress: Int, itemView: View) {
        val arcProgressBar = itemView.findViewById<ArcProgressBar>(R.id.pb_coupon_center)
        arcProgressBar.setProgressListener(object : ArcProgressBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                itemView.findViewById<TextView>(R.id.tv_coupon_center_progress_hint).text =
                    String.format(
                        "%s%s",
                        itemView.getContext().getString(R.string.order_coupon_send_out),
                        progress.toString() + "%"
                    )
            }
        })
        // The item's own animating flag is passed as progressAnimating.
        animateProgress(currentProgress, animating, arcProgressBar)
    }


    /**
     * The animated path needs a non-negative target, progressAnimating true and the animating
     * field false. In every other case the value, including -1, is assigned to the bar directly.
     */
    private fun animateProgress(
        currentProgress: Int,
        progressAnimating: Boolean,
        progressBar: ProgressBar
    ) {
        if (currentProgress >= 0 && progressAnimating && !animating) {
            animator = ValueAnimator.ofInt(0, currentProgress)
            animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Frames are applied only while the coupon is in status 1. A row that has
                    // moved to another status is not overwritten by a running animation.
                    if (data.status == 1) {
                        progressBar.progress = animator!!.getAnimatedValue() as Int
                    }
                }
            })
            if (animator != null) {
                animator!!.start()
            }
            // Marks the animation as started, so later calls with this item take the
            // direct-assignment path.
            animating = true
        } else {
            progressBar.progress = currentProgress
        }
    }

    /**
     * Maps a status to hint text, colors and action text and visibility, which bindStatusViews
     * then applies.
     */
    private fun applyStatus(status: Int) {
        when (status) {
            // Status 0 sets only the two amount colors. Hint, action text and visibility keep
            // whatever earlier statuses left; on a fresh item those are empty texts and visibility
            // 0, which is View.VISIBLE.
            0 -> {
                restrictionColor = MVPApplication.getResourceColor(R.color.coupon_red_color)
                dollarColor = MVPApplication.getResourceColor(R.color.coupon_red_color)
            }
            1 -> {
                // The doubled percent sign yields a literal "%", so the hint reads the send-out
                // label followed by "0%".
                hintText = String.format(
                    "%s0%%",
                    MVPApplication.getResourceString(R.string.order_coupon_send_out)
                )
                hintColor = MVPApplication.getResourceColor(R.color.coupon_red_color)
                restrictionColor = MVPApplication.getResourceColor(R.color.coupon_red_color)
                dollarColor = MVPApplication.getResourceColor(R.color.coupon_red_color)
                actionText = MVPApplication.getResourceString(R.string.order_coupon_get_it_now)
                actionVisibility = View.VISIBLE
            }
            3 -> {
                hintText = MVPApplication.getResourceString(R.string.order_coupon_got_it)
                hintColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                restrictionColor = MVPApplication.getResourceColor(R.color.gray_body_title)
                dollarColor = MVPApplication.getResourceColor(R.color.gray_body_title)
                actionText = MVPApplication.getResourceString(R.string.order_coupon_use_it)
                actionVisibility = View.VISIBLE
            }
            // Statuses 4 and 5 hide the action and leave actionText unchanged.
            4 -> {
                hintText = MVPApplication.getResourceString(R.string.order_coupon_collect_finished)
                hintColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                restrictionColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                dollarColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                actionVisibility = View.GONE
            }
            5 -> {
                hintText = MVPApplication.getResourceString(R.string.order_coupon_detail_used)
                hintColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                restrictionColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                dollarColor = MVPApplication.getResourceColor(R.color.gray_time_invalid)
                actionVisibility = View.GONE
            }
            else -> {}
        }
        // Stored for every status, including 2 and unknown values that change no other field.
        this.status = status
    }

    /**
     * Recomputes the status fields from data.status and writes them all to the row, so it must run
     * after data.status has been set for the current scene.
     */
    private fun bindStatusViews(itemView: View) {
        applyStatus(data.status)
        itemView.findViewById<TextView>(R.id.tv_coupon_center_progress_hint).text = hintText
        itemView.findViewById<TextView>(R.id.tv_coupon_center_progress_hint).setTextColor(hintColor)
        itemView.findViewById<TextView>(R.id.tv_coupon_center_restriction)
            .setTextColor(restrictionColor)
        itemView.findViewById<TextView>(R.id.tv_coupon_center_restriction_dollar)
            .setTextColor(dollarColor)
        (itemView.findViewById<TextView>(R.id.tv_coupon_center_action)).let {
            it.text = actionText
            it.visibility = actionVisibility
        }
    }

    /**
     * Besides hiding both scenes, resets the edge image's rotation: 0 degrees for English, 180
     * degrees for every other language.
     */
    private fun hideScenes(itemView: View) {
        itemView.findViewById<LinearLayout>(R.id.ll_coupon_center_scene1).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.ll_coupon_center_scene2).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.iv_coupon_center_edge).rotation =
            if (AppInfoUtils.getDefaultLanguageId() == Language.EN.languageId) 0.0f else 180.0f
    }

}
