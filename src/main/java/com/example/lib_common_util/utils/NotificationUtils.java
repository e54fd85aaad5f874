/*
 * Reports, through the support library's NotificationManagerCompat, whether notifications from
 * this app are turned on; it holds no state.
 */
package com.example.lib_common_util.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
