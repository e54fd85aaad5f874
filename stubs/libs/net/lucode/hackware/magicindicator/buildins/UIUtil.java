// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/** Unit helpers. */
public final class UIUtil {

    private UIUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
