/*
 * Keeps one QBadgeView per view in that view's tag. Each call only changes that badge's text,
 * number or offset. bindMessage decides from a BasicMessage what the badge shows. updateBadge is
 * the step after a tap: it marks a dot-mode message read and saves it through MessageDBManager, so
 * the next bindMessage for that message takes the hiding branch.
 */
package com.baozi.manager

import android.view.View
import com.baozi.frame.R
import com.talratra.library.resource.bean.BasicMessage
import com.talratra.library.resource.manager.MessageDBManager
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Puts badges on views: counts and update dots, and the red-point messages the server pushes
 * (a dot, or a "new" or "hot" label). Each view keeps one badge, reused on every call.
 */
object BindBadgeFactory {

    // Message point types, as RedPointView reads them.
    private const val POINT_TYPE_DOT = 1
    private const val POINT_TYPE_NEW = 2
    private const val POINT_TYPE_HOT = 3

    /** Mode of a message that is consumed, marked read, once its place is tapped. */
    private const val MODE_SHOW_DOT = 1

    /** The view's badge, kept in its tag so it goes with the view. */
    private fun badgeOf(view: View): Badge =
        view.getTag(R.id.badge_tag) as? Badge
            ?: QBadgeView(view.context).bindTarget(view).also { view.setTag(R.id.badge_tag, it) }

    /**
     * Shows badgeText when it is given ("" for a dot), else badgeNumber (0 hides the badge).
     * offset is in dp from the view's top end corner.
     */
    fun showBadge(view: View?, offset: Float = 0f, badgeNumber: Int = 0, badgeText: String? = null) {
        if (view == null) return
        // The offset is set on every call, so a reused badge takes the offset of the latest call.
        val badge = badgeOf(view).setGravityOffset(offset, true)
        if (badgeText != null) badge.setBadgeText(badgeText) else badge.setBadgeNumber(badgeNumber)
    }

    /**
     * Shows the message on the view if it is unread and online and of the kind this view shows:
     * pointType 1 shows a dot for a dot message, 2 shows the label of a "new" or "hot" one.
     * Any other message hides the badge.
     */
    fun bindMessage(view: View, pointType: Int = POINT_TYPE_DOT, message: BasicMessage?): Badge {
        val badge = badgeOf(view)
        // A null message fails at the first test and is not read further. kind is then null too,
        // so only the hiding branch can match.
        val shown = message != null && message.isShow() && message.onlineFlag != 0
        val kind = message?.pointType
        when {
            shown && pointType == POINT_TYPE_DOT && kind == POINT_TYPE_DOT -> badge.setBadgeText("")
            // A view with pointType 2 shows a label for both new and hot messages but never a dot.
            // A view with pointType 1 shows only a dot. For example, a hot message on a pointType
            // 1 view hides the badge.
            shown && pointType == POINT_TYPE_NEW && kind == POINT_TYPE_NEW ->
                badge.setBadgeText(view.context.getString(R.string.badge_new))
            shown && pointType == POINT_TYPE_NEW && kind == POINT_TYPE_HOT ->
                badge.setBadgeText(view.context.getString(R.string.badge_hot))
            else -> badge.setBadgeNumber(0)
        }
        return badge
    }

    /**
     * Marks a shown dot-mode message read and stores it, so the next bindMessage hides it.
     */
    fun updateBadge(message: BasicMessage?) {
        // The same shown test as bindMessage, plus modeType 1. A message of any other mode stays
        // unread after a tap.
        if (message != null && message.isShow() && message.onlineFlag != 0 && message.modeType == MODE_SHOW_DOT) {
            // Cleared on this object first and then saved, so both this object and the stored copy
            // read as not shown.
            message.setIsShow(false)
            MessageDBManager.instance.updateMessage(message)
        }
    }
}
