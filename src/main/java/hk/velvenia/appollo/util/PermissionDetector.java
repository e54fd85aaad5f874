/*
 * Decides once per launch whether to ask the user to turn notifications back on, and counts each
 * prompt it shows. The prompt count and the time of the last "Later" are kept through
 * MVPApplication's stored values, so the limits hold across launches. detect() runs every check
 * before it shows the dialog. The "Settings" button registers a ReturnWatcher on the Application
 * before it opens the settings page. When the same activity resumes, the watcher checks the
 * notification state once and removes itself.
 */
package hk.velvenia.appollo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.baozi.application.MVPApplication;
import com.talratra.library.resource.constant.Constants;

import hk.velvenia.appollo.R;

/**
 * Asks at launch, at most a few times, for notifications to be turned on when they are off.
 * Each prompt is counted; "Later" keeps the prompt away for a while; "Settings" opens the app's
 * system settings, and a grant made there is posted on RxBus code 1003 once the user comes back.
 */
public final class PermissionDetector {

    /** Prompts shown in all; after these the user is not asked again. */
    static final int MAX_PROMPTS = 3;
    /** How long a "Later" keeps the prompt away. */
    static final long QUIET_PERIOD_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * The code a grant is posted under on RxBus; as RxBusTest shows, only methods subscribed with
     * this code receive the value true.
     */
    static final int GRANT_CODE = 1003;

    /**
     * Only static members, so the class is never instantiated.
     */
    private PermissionDetector() {
    }

    /**
     * Shows the prompt when the rules allow it. A launch that offers the new-user coupon shows
     * that dialog instead, so it gets no prompt.
     */
    public static void detect(Activity activity, boolean couponAvailable) {
        // A skipped launch returns before the counter is read, so it uses up none of the prompts.
        // The null check comes before NotificationManagerCompat.from(activity), which would
        // otherwise get a null context.
        if (couponAvailable || activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // Defaults to 0 when nothing has been stored yet, so the first eligible launch is prompt
        // 1.
        int prompts = MVPApplication.getInt(Constants.PERMISSION_COUNT, 0);
        // With no "Later" recorded, refusedAt is 0, so now minus 0 is far beyond the quiet period
        // and the prompt is allowed.
        long refusedAt = MVPApplication.getLong(Constants.NOTIFICATION_REJECT_TIMESTAMP, 0);
        // QUIET_PERIOD_MS is 7 × 86,400,000 = 604,800,000 ms. A "Later" three days ago leaves a
        // gap of 259,200,000 ms, which is under that, so nothing is shown. With three prompts
        // already stored, 3 >= 3 stops every later launch.
        if (prompts >= MAX_PROMPTS || System.currentTimeMillis() - refusedAt < QUIET_PERIOD_MS) {
            return;
        }
        // The count is saved before the dialog shows, so a prompt dismissed by back or by tapping
        // outside still counts as one of the three.
        MVPApplication.saveInt(Constants.PERMISSION_COUNT, prompts + 1);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification_prompt_title)
                .setMessage(R.string.notification_prompt_message)
                .setPositiveButton(R.string.notification_prompt_settings, (dialog, which) -> {
                    // The watcher is registered before settings opens, so it is already listening
                    // when the activity resumes on the user's return.
                    activity.getApplication().registerActivityLifecycleCallbacks(new ReturnWatcher(activity));
                    PermissionUtils.openAppSettings(activity);
                })
                .setNegativeButton(R.string.notification_prompt_later, (dialog, which) ->
                        MVPApplication.saveLong(Constants.NOTIFICATION_REJECT_TIMESTAMP, System.currentTimeMillis()))
                .show();
    }

    /** Waits for the prompting activity to come back from the settings, then reports a grant. */
    private static final class ReturnWatcher implements Application.ActivityLifecycleCallbacks {
        /**
         * The activity that showed the prompt; only its resume or destruction ends the watch.
         */
        private final Activity activity;

        ReturnWatcher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            // Identity comparison: resumes of any other activity leave the watcher registered.
            if (resumed != activity) {
                return;
            }
            // Unregistered before the check, so each trip to settings is checked exactly once,
            // whether or not the user turned notifications on.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            // A return with notifications still off posts nothing; the prompt count and the quiet
            // period are left as they were.
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                RxBus.getInstance().postCoded(GRANT_CODE, true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            // Covers an activity that is destroyed without resuming, so the watcher and the
            // activity it holds are released from the Application.
            if (destroyed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        /**
         * The interface requires these callbacks; none of these events matters here.
         */
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
