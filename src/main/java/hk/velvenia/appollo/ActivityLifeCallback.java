/*
 * Tracks which activity is current and how many are started, so the app can tell when it goes to
 * the background, and measures foreground time in stored counters. On creation it injects routing
 * arguments, reports a push-message open and applies the default language. The first start after
 * every activity has stopped logs an app-open event and calls trackAppUsage, which uploads the
 * previous session after a gap of five minutes or more. A one-second timer then adds to the stored
 * total while the app is in the foreground.
 */
package hk.velvenia.appollo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.location.JObserver;
import com.baozi.log.LogManager;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.third.appsflyer.FirebaseManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * activity在前台的数量
     */
    private int startedCount = 0;
    /**
     * Held weakly so a finished activity can still be garbage collected; it is updated on create
     * and on resume.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Set to false on the first start and to true when the started count falls back to 0; the
     * usage timer reads it on every tick.
     */
    private boolean inBackground;

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so the current activity is known even before its
        // first resume.
        currentActivity = new WeakReference<Activity>(activity);
        ARouter.getInstance().inject(activity);
        reportPushMessage(activity);
        MVPApplication.setLocale(activity, AppInfoUtils.getDefaultLanguageId());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of 0 means no activity was started, so this start is the app coming to the
        // foreground, including the very first launch.
        if (startedCount == 0) {
            FirebaseManager.logEvents("app_open");
            trackAppUsage();
            inBackground = false;
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // When the last started activity stops, the count reaches 0 and the app is marked as in
        // the background; the next start then counts as a new app open.
        if (startedCount == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 统计app的使用时长
     */
    private Disposable timerDisposable;

    /**
     * synchronized guards the stored counters and the timer field; onActivityStarted calls this
     * each time the app returns to the foreground.
     */
    private synchronized void trackAppUsage() {
        long currentTime = System.currentTimeMillis();
        long lastStartTime = MVPApplication.getLong("last_start_time", 0L);
        long lastEndTime = MVPApplication.getLong("last_end_time", 0L);
        long totalTime = MVPApplication.getLong("total_time", 0L);
        // 间隔超过5分种，新定义一次日志
        if (currentTime - lastEndTime >= 300000L) {
            // The gap is measured from the last foreground tick, and 300000 ms is five minutes;
            // for example, a last end of 1000000 and a current time of 1360000 give 360000 ms, so
            // a new session starts. A previous session with a positive total is uploaded first,
            // with its start, end and total plus the new start time.
            if (totalTime > 0) {
                SimpleParams simpleParams = SimpleParams.create()
                        .putP("last_start_time", lastStartTime)
                        .putP("last_end_time", lastEndTime)
                        .putP("total_time", totalTime)
                        .putP("start_time", currentTime);
                LogManager.uploadWithObserver(LogManager.buildAppStartWithData(simpleParams), new JObserver<String>());
            }
            // Resets the counters so they describe a session starting now; within five minutes the
            // old session simply keeps accumulating.
            MVPApplication.saveLong("total_time", 0L);
            MVPApplication.saveLong("last_start_time", currentTime);
            MVPApplication.saveLong("last_end_time", currentTime);
        }
        // The timer is created only once, so later returns to the foreground reuse the same
        // subscription; it keeps ticking in the background but only logs there.
        if (timerDisposable == null)
            timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribe(l -> {
                        if (isInBackground()) {
                            Log.i("isBackstage", "退到后台");
                        } else {
                            // Each foreground tick adds 1, so total_time counts seconds, and
                            // last_end_time holds the latest tick, which the five-minute check
                            // compares against.
                            BaseApplication.saveLong("last_end_time", System.currentTimeMillis());
                            BaseApplication.saveLong("total_time", BaseApplication.getLong("total_time", 0L) + 1);
                        }
                    }, e -> {
                        if (isInBackground()) {
                            Log.i("isBackstage", "退到后台");
                        } else {
                            BaseApplication.saveLong("last_end_time", System.currentTimeMillis());
                            BaseApplication.saveLong("total_time", BaseApplication.getLong("total_time", 0L) + 1);
                        }
                    });
    }

    int getStartedCount() {
        return startedCount;
    }

    Activity getCurrentActivity() {
        // Returns null before any activity has been created, or once the referenced activity has
        // been garbage collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    /**
     * Only launches whose intent extras carry a message_id key are reported, as a push click with
     * that id; a launch without extras is ignored.
     */
    private void reportPushMessage(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("message_id")) {
                LogManager.upload(LogManager.buildPushClick(bundle.getString("message_id")));
            }
        }
    }
}
