/*
 * A started service that, only when the application is in debug mode, posts a notification with
 * the unpaid-order hint. Tapping the notification opens OrderMainActivity with order_status 1 and
 * a notification marker, and puts its parent activities on the back stack. The "notify_id" extra
 * serves as both the notification id and the PendingIntent request code, so a repeated id replaces
 * the earlier notification.
 */
package hk.velvenia.appollo.order.ui.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity;

public class OrderPayService extends Service {

	public static  String SERVICE_NAME = "hk.velvenia.appollo.service.OrderPayService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, leaves the id at -1.
		int id = -1;
		if (intent != null) {
			id = intent.getIntExtra("notify_id", -1);
		}
		//如果是调试模式才显示
		if (((MVPApplication) getApplication()).isDebug()) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getText(R.string.txt_unpaid_hint)))
					.setContentText(getResources().getText(R.string.txt_unpaid_hint))
					.setSmallIcon(R.mipmap.ic_launcher)
					.setAutoCancel(true);

			Intent resultIntent = new Intent(this, OrderMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("order_status", 1);
			bundle.putString("notification_order_unpaid", "notification");
			resultIntent.putExtras(bundle);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(OrderMainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code take the new
			// extras.
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (mgr != null) mgr.notify(id, builder.setContentIntent(pendingIntent).build());
		}

		// The base Service decides the return value; the second argument here is the START_STICKY
		// constant instead of the flags that were delivered.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
