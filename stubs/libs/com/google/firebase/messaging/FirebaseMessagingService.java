// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written for
// this project; it holds only the members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Base service that receives push messages. There is no push server behind the stand-in: a
 * message arrives when the service is started with an Intent of action
 * "com.google.firebase.MESSAGING_EVENT" (the action the manifest declares); the Intent's string
 * extras become the message data, but for the "gcm." and "google." ones: "gcm.notification.title"
 * and "gcm.notification.body" make the notification part. onMessageReceived is called on the main
 * thread.
 */
public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called for each message that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new registration token is issued. */
    public void onNewToken(String token) {
    }

    /** Called when an upstream message could not be sent. */
    public void onSendError(String msgId, Exception exception) {
    }

    /** Called when messages were dropped before they could be delivered. */
    public void onDeletedMessages() {
    }

    /**
     * Only the messaging action is handled, and this stub never calls onNewToken, onSendError or
     * onDeletedMessages, which the real service calls. It also runs onMessageReceived on the main
     * thread, whereas Firebase delivers messages off the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            RemoteMessage.Notification notification = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                        data.put(key, (String) value);
                    }
                }
                String title = extras.getString("gcm.notification.title");
                String body = extras.getString("gcm.notification.body");
                if (title != null || body != null) {
                    notification = new RemoteMessage.Notification(title, body);
                }
            }
            onMessageReceived(new RemoteMessage(data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
