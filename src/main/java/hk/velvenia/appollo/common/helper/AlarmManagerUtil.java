/*
 * Schedules and cancels alarms that start OrderPayService through a PendingIntent keyed by the
 * notification id, and cancels the matching notification. scheduleReminder sets a wake-up alarm
 * thirty minutes ahead and starts an in-process thirty-minute timer that cancels the notification.
 * cancelReminder rebuilds the same PendingIntent to cancel that alarm and cancels the notification
 * at once. scheduleNotification sets an alarm at a caller-given time whose intent carries a title
 * and a body.
 */
package hk.velvenia.appollo.common.helper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;

import hk.velvenia.appollo.order.ui.service.OrderPayService;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 闹钟服务
 */
public class AlarmManagerUtil {
    /**
     * 开启闹钟. 30分钟后启动订单支付服务, 并在30分钟后取消通知
     */
    public static void scheduleReminder(Context context, int notifyId) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OrderPayService.class);
        intent.putExtra("notify_id", notifyId);
        intent.setAction(OrderPayService.SERVICE_NAME);
        // The request code and action must stay equal to those in cancelReminder, because
        // AlarmManager only cancels an equal PendingIntent and extras take no part in that match;
        // scheduling again with the same id replaces the earlier alarm, and FLAG_UPDATE_CURRENT
        // overwrites the stored extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 1800000 ms is 30 × 60 × 1000, added to wall-clock time so that RTC_WAKEUP wakes the
        // device when it fires.
        long targetTime = System.currentTimeMillis() + 1800000L; // 30分钟
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, targetTime, pendingIntent);
            // Starts only when an alarm was set; the timer lives in this process, so it ends if
            // the process dies, and cancelReminder does not stop it.
            cancelNotificationDelayed(context, notifyId);
        }
    }

    /**
     * 取消闹钟, 取消通知
     */
    public static void cancelReminder(Context context, int notifyId) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OrderPayService.class);
        intent.setAction(OrderPayService.SERVICE_NAME);
        intent.putExtra("notify_id", notifyId);
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null)
            alarmManager.cancel(pendingIntent);
        // Runs even when no AlarmManager is available, so the notification is still removed.
        cancelNotification(context, notifyId);
    }


    /**
     * 开启闹钟.	弹出通知
     */
    public static void scheduleNotification(Context context, int notifyId,long time,String title,String content) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OrderPayService.class);
        intent.putExtra("notification_title",title);
        intent.putExtra("notification_body",content);
        intent.putExtra("notify_id", notifyId);

        // This intent has no action, so for the same id its PendingIntent differs from the
        // reminder's and cancelReminder does not cancel it; time is an absolute wall-clock value
        // in milliseconds.
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long targetTime = time;
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, targetTime, pendingIntent);
    }

    /**
     * 延迟取消通知
     */
    private static void cancelNotificationDelayed(final Context context, final int notifyId) {
        final long time = 30; // 30分钟后 取消通知
        Observable.timer(time, TimeUnit.MINUTES)
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        AlarmManagerUtil.cancelNotification(context, notifyId);
                    }
                });
    }

    /**
     * 取消通知
     */
    private static void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(notifyId);
    }
}
