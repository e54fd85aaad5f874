/*
 * Runs a CountdownView toward a sale's start or end on the server's clock. The constructor records
 * how far the server clock is from the local one. bindCountdown sets the hint text and adds an end
 * listener that switches to the end countdown once the start has passed. It also adds an attach
 * listener that restarts the countdown each time the view is attached.
 */
package hk.velvenia.appollo.goods.item.flash

import android.view.View
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.baozi.application.MVPApplication
import hk.velvenia.appollo.goods.R

/**
 * Description: 管理countview的attach detach
 */
class CountdownViewHelper(
    var startTime: Long = 0,
    var endTime: Long = 0,
    currentSystemTime: Long = 0
) {

    /** 传入的系统时间与本地时间的差值 */
    val timeOffset: Long = currentSystemTime - System.currentTimeMillis()

    /**
     * Gives the milliseconds until the start if it is still ahead, else until the end, else 0.
     * With now 1000 and start 5000 it gives 4000; with start 500 and end 900 it gives 0.
     */
    private fun computeRemaining(): Long {
        var remaining: Long = 0
        val now = System.currentTimeMillis() + timeOffset
        if (startTime > now) {
            remaining = startTime - now
        } else {
            (endTime - now).takeIf { it > 0 }?.let { remaining = it }
        }
        return remaining
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Restarting on every attach keeps a re-shown view in step with the clock. A result of
            // 0 means both times have passed, so the digits are zeroed.
            computeRemaining().takeIf { it > 0 }?.let {
                (v as CountdownView).start(it)
            } ?: (v as CountdownView).allShowZero()
        }

        override fun onViewDetachedFromWindow(v: View) {

        }
    }

    fun bindCountdown(countdownView: CountdownView, hintView: TextView) {

        val now = System.currentTimeMillis() + timeOffset
        if (startTime > now) {
            hintView.text = MVPApplication.getResourceString(R.string.starts_in)
        } else {
            hintView.text = MVPApplication.getResourceString(R.string.ends_in)
        }

        // When the start countdown finishes, the start is no longer ahead, so the hint flips and a
        // second countdown runs to the end. When that one finishes, the remaining time is 0 and
        // zeros are shown.
        countdownView.setOnCountdownEndListener { view ->
            val now = System.currentTimeMillis() + timeOffset
            if (startTime <= now) {
                hintView.text = MVPApplication.getResourceString(R.string.ends_in)
                computeRemaining().takeIf { it > 0 }?.let {
                    view.start(it)
                } ?: view.allShowZero()
            }
        }

        // The listener a previous bind left on this view (kept in its tag) is removed first, so a
        // recycled view never stacks listeners.
        (countdownView.getTag(R.id.count_view) as? View.OnAttachStateChangeListener)
            ?.let { countdownView.removeOnAttachStateChangeListener(it) }
        countdownView.addOnAttachStateChangeListener(attachListener)
        // The tag lets the next bind find this listener and remove it.
        countdownView.setTag(R.id.count_view, attachListener)
    }

}
