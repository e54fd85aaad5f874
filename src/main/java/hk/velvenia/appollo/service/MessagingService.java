/*
 * Handles incoming Firebase push messages. A data payload whose actionType is redPoint goes only
 * to RedPointManager. Otherwise the data fields are copied into a Bundle. If the message also
 * carries a notification part, a system notification is posted that opens the stack built by
 * NotificationRoute when tapped, and an in-app banner is shown over the current activity. The
 * parsed message id serves as both the notification id and the PendingIntent request code, so a
 * repeated id replaces the earlier notification.
 */
package hk.velvenia.appollo.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baozi.manager.RedPointManager;
import com.example.lib_common_util.widget.alerter.Alerter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.route.NotificationRoute;
import hk.velvenia.appollo.route.PushRoute;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    /**
     * A banner stays on screen for 5000 ms, that is five seconds.
     */
    private static final int alertDurationMillis = 5000;
    public static final String actionTypeKey = "actionType";
    public static final String redPointValue = "redPoint";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Bundle msgData = new Bundle();
        Map<String, String> data = remoteMessage.getData();
        boolean msgVoiceFlg = false;
        boolean msgVibrateFlg = false;
        // These defaults hold when the data map is empty: no sound, no vibration, and id "0".
        String messageId = "0";
        if (data.size() > 0) {
            String type = data.get(actionTypeKey);
            // Calling equals on the constant also handles a missing actionType, where type is
            // null.
            if (redPointValue.equals(type)) {
                RedPointManager.handleRedPointData(data);
                // Returning here means no notification is posted, even if the message has a
                // notification part.
                return;
            }
            messageId = data.get("msgId");
            // Only the exact string "1" turns a flag on, so a missing value or any other value
            // leaves it off. The vibrate flag is read from the key msgVibrateFlag.
            msgVoiceFlg = TextUtils.equals(data.get("msgVoiceFlg"), "1");
            msgVibrateFlg = TextUtils.equals(data.get("msgVibrateFlag"), "1");
            msgData.putString("msgContentExtend", data.get("msgContentExtend"));
            msgData.putString("msgContent", data.get("msgContent"));
            msgData.putString(PushRoute.KEY_MSG_TITLE, data.get("msgTitle"));
            msgData.putString("msgType", data.get("msgType"));
            msgData.putString("message_id", messageId);
        }
        // Data-only messages that are not red-point updates get no notification and no banner,
        // because everything below depends on the notification part.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String title = notification.getTitle();
            String body = notification.getBody();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                    .setDefaults(buildDefaults(msgVoiceFlg, msgVibrateFlg))
                    .setContentText(body)
                    .setSmallIcon(R.mipmap.icon_logo_bar)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setAutoCancel(true);

            // With FLAG_UPDATE_CURRENT and the id as the request code, a second message with the
            // same id reuses the PendingIntent and replaces its extras with the new Bundle.
            PendingIntent contentIntent = NotificationRoute.buildPushStack(this, msgData)
                    .getPendingIntent(parseNotificationId(messageId), PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Ids that fail to parse all map to 0, so such notifications overwrite each other. For
            // example, "abc" and a missing msgId both become id 0.
            mNotificationManager.notify(parseNotificationId(messageId), mBuilder.build());
            showAlert(msgData, title, body, mNotificationManager, parseNotificationId(messageId));
        }
    }

    /**
     * Turns the message id into a notification id. For example, "12345" gives 12345. Null, "abc"
     * and "9999999999" (beyond the int range) all throw NumberFormatException and give 0.
     */
    private int parseNotificationId(String messageId) {
        try {
            return Integer.parseInt(messageId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * ORs together the default flags the message asks for. Both false gives 0, meaning no default
     * sound or vibration. Both true gives DEFAULT_SOUND | DEFAULT_VIBRATE.
     */
    private int buildDefaults(boolean msgVoiceFlg, boolean msgVibrateFlg) {
        int defaults = 0;
        if (msgVoiceFlg) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }

        if (msgVibrateFlg) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        return defaults;
    }

    private void showAlert(Bundle msgData, String title, String body, NotificationManager mNotificationManager, int notificationId) {
        // When there is no current activity, no banner is shown and only the system notification
        // remains.
        Activity currentActivity = BaseApplication.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            Alerter.create(currentActivity)
                    .setTitle(title)
                    .setText(body)
                    .setIcon(R.mipmap.ic_launcher)
                    .showIcon(true)
                    .setOnClickListener(v -> {
                        // A tap on the banner hides it and cancels the matching system
                        // notification, so the message cannot be opened twice. It then routes with
                        // the same Bundle the notification uses.
                        Alerter.hide();
                        mNotificationManager.cancel(notificationId);
                        PushRoute.routeByMessageType(msgData);
                    })
                    .enableSwipeToDismiss()
                    .setDuration(alertDurationMillis)
                    .show();
        }
    }

    /**
     * This override and the two below only delegate to the superclass.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
