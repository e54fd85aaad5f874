/*
 * Uploads a heartbeat log once an hour while the application reports debug mode. onCreate builds
 * the task and starts the timer at once, and onDestroy cancels both so the timer thread stops when
 * the service is destroyed.
 */
package hk.velvenia.appollo.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baozi.log.LogManager;

import hk.velvenia.appollo.BaseApplication;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ 类描述：服务端定时心跳
 */
public class HeartBeatService extends Service {

    private Timer timer;
    private TimerTask heartBeatTask;

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service after killing it, and the timer exists only
        // between onCreate and onDestroy.
        return START_NOT_STICKY;
    }

    @Override public void onCreate() {
        super.onCreate();
        final BaseApplication application = (BaseApplication) getApplication();
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                //上报心跳
                if (application.isDebug()) { LogManager.upload(LogManager.buildHeartbeat()); }
            }
        };
        timer = new Timer();
        // The first run is at the current time, then every 1000 * 60 * 60 = 3,600,000 ms (one
        // hour). Timer.schedule uses fixed delay, so a late run pushes the later runs back.
        timer.schedule(heartBeatTask, new Date(), 1000 * 60 * 60);
    }

    @Override public void onDestroy() {
        if (timer != null) {
            // Cancelling the Timer stops its thread and drops any pending runs. The references are
            // nulled so a second call does nothing.
            timer.cancel();
            timer = null;
        }
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
            heartBeatTask = null;
        }
        super.onDestroy();
    }

    @Override public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }
}
