/*
 * Robolectric tests of PermissionDetector.detect, the prompt asking the user to turn notifications
 * on, run on a bare AppCompatActivity. Each test starts with notifications off through the shadow
 * NotificationManager. MVPApplication's preferences are pointed at the test application, where the
 * prompt count and the last refusal time are read and written. Prompts are found as Robolectric's
 * latest dialog and tapped with click, which also runs the main looper. Grants posted on the RxBus
 * are collected for the settings test.
 */
package hk.velvenia.appollo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.baozi.application.MVPApplication;
import com.talratra.library.resource.constant.Constants;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A plain Application is used, so no application start-up code runs. Preferences.attach supplies
 * the context instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDetectorTest {

    /** Points MVPApplication's preferences at the test application without running its start-up. */
    static class Preferences extends MVPApplication {
        static void attach(Context context) {
            // Sets the static context field MVPApplication keeps, reachable from this subclass.
            // setUp calls it before anything reads a preference.
            appContext = context;
        }
    }

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Every Boolean posted on the RxBus under code 1003 is appended in order, so List.of(true)
     * means exactly one grant was posted.
     */
    private final List<Boolean> grants = new ArrayList<>();
    private Disposable grantSubscription;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        Preferences.attach(application);
        // Notifications start off, the only state in which a prompt can appear.
        setNotificationsEnabled(false);
        // setup() takes the activity through create, start and resume, so later pause().resume()
        // calls stand for returning from the settings.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        grantSubscription = RxBus.getInstance().toCodedObservable(1003, Boolean.class).subscribe(grants::add);
    }

    @After
    public void tearDown() {
        // Disposing keeps a finished test's subscription from collecting the next test's posts.
        grantSubscription.dispose();
    }

    @Test
    public void asksOnlyWhenNotificationsAreOffAndNoCouponDialogIsDue() {
        // Passing true suppresses the prompt even with notifications off; the test name ties this
        // flag to a coupon dialog being due.
        PermissionDetector.detect(activity, true);
        assertNull(ShadowDialog.getLatestDialog());

        setNotificationsEnabled(true);
        PermissionDetector.detect(activity, false);
        assertNull(ShadowDialog.getLatestDialog());

        setNotificationsEnabled(false);
        PermissionDetector.detect(activity, false);
        assertEquals(true, latestPrompt().isShowing());
        // The first prompt shown sets the prompt count to 1.
        assertEquals(1, MVPApplication.getInt(Constants.PERMISSION_COUNT, 0));
    }

    @Test
    public void laterKeepsThePromptAwayForAWeekAndThreePromptsAreTheMost() {
        PermissionDetector.detect(activity, false);
        // Later is the negative button. It records a refusal, so the next detect shows no new
        // dialog and the latest dialog stays the same object.
        click(latestPrompt(), DialogInterface.BUTTON_NEGATIVE);

        Dialog refused = ShadowDialog.getLatestDialog();
        PermissionDetector.detect(activity, false);
        assertEquals(refused, ShadowDialog.getLatestDialog());

        // Eight days back puts the refusal past a week, so the prompt shows again.
        refuseDaysAgo(8);
        PermissionDetector.detect(activity, false);
        click(latestPrompt(), DialogInterface.BUTTON_NEGATIVE);
        refuseDaysAgo(8);
        PermissionDetector.detect(activity, false);
        AlertDialog third = latestPrompt();
        click(third, DialogInterface.BUTTON_NEGATIVE);
        // Three prompts have now been shown and refused, so the count is 3.
        assertEquals(3, MVPApplication.getInt(Constants.PERMISSION_COUNT, 0));

        // Even a refusal 30 days old brings no fourth prompt once the count is 3.
        refuseDaysAgo(30);
        PermissionDetector.detect(activity, false);
        assertEquals(third, ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsOpensTheAppSettingsAndAGrantMadeThereIsPostedOnReturn() {
        PermissionDetector.detect(activity, false);
        click(latestPrompt(), DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the app-details settings screen.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Returning while notifications are still off posts nothing.
        controller.pause().resume();
        assertEquals(List.of(), grants);

        // Going to the settings is no refusal, so the next launch asks again.
        PermissionDetector.detect(activity, false);
        click(latestPrompt(), DialogInterface.BUTTON_POSITIVE);
        // Turning notifications on before the resume makes the return post exactly one true under
        // code 1003.
        setNotificationsEnabled(true);
        controller.pause().resume();
        assertEquals(List.of(true), grants);
    }

    private AlertDialog latestPrompt() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the main thread before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void refuseDaysAgo(int days) {
        MVPApplication.saveLong(Constants.NOTIFICATION_REJECT_TIMESTAMP,
                System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    private void setNotificationsEnabled(boolean enabled) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }
}
