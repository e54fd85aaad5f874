// Stand-in for BadgeView (q.rorbin:badgeview), written for this project; it holds only the
// members the app calls.
package q.rorbin.badgeview;

import android.view.View;

/** A small red badge on a target view: a number, a short text or a plain dot. */
public interface Badge {

    /** Shows the number (over 99 as "99+"); a negative number shows a dot and 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    /** Shows the text; an empty text shows a dot and null hides the badge. */
    Badge setBadgeText(String badgeText);

    /** Where on the target the badge sits, as a Gravity value. */
    Badge setBadgeGravity(int gravity);

    /** How far the badge keeps from the target's edges, in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge bindTarget(View targetView);
}
