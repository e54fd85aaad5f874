/*
 * Posts a simple system notification built from the title, body and id carried in each start
 * intent. The service cannot be bound.
 */
package hk.velvenia.appollo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import hk.velvenia.appollo.R;

/**
 * @ 类描述：根据intent参数显示通知的service
 */
public class ShoppingService extends Service {

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means nothing is posted.
        if (intent != null) {
            String title = intent.getStringExtra("notification_title");
            String content = intent.getStringExtra("notification_body");
            // Without a notify_id extra, the id is -1, so all such notifications share one id and
            // replace each other.
            int id = intent.getIntExtra("notify_id", -1);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());
        }

        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
