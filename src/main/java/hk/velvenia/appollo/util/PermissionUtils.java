/*
 * Static Android helpers: one reports whether a runtime permission is still missing, and one opens
 * the app's details page in the system settings.
 */
package hk.velvenia.appollo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        // True whenever checkSelfPermission returns anything other than PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** Opens this app's page in the system settings, where a permission refused for good is granted. */
    public static void openAppSettings(Activity activity) {
        // The "package" URI built from this app's package name selects this app's page rather than
        // the list of all apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
