/*
 * Small device helpers: one checks that Google Play services report success, the other returns the
 * width of the default display in pixels.
 */
package com.talratra.third.platform;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlatformUtil {

    public static boolean isGooglePlayServicesAvailable(Context context) {
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        return status == ConnectionResult.SUCCESS;
    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize reports the area usable by the app, which can leave out system decorations such
        // as the navigation bar.
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

}
