/*
 * Drives the SnackUtils singleton through a presenter whose content view is a plain FrameLayout. A
 * connection failure must show a bar, mark the network unavailable and offer an action that calls
 * the presenter's onRefreshData. Once the network is marked available again, the bar is dismissed.
 */
package com.baozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baozi.frame.JBasePresenter;
import com.baozi.frame.R;
import com.baozi.mvp.view.UIView;

import java.net.ConnectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackUtilsTest {

    @Test
    public void aConnectionFailureShowsARetryBarThatGoesOnceResponsesArrive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Snackbars need an AppCompat theme, as the app's pages have.
        activity.setTheme(R.style.AppTheme);
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // An array so the anonymous presenter can increment the count that the test reads back.
        int[] refreshes = {0};
        JBasePresenter<UIView> presenter = new JBasePresenter<UIView>() {
            @Override
            public View getContentView() {
                // The bar is attached to this page, so it is the page the activity displays.
                return page;
            }

            @Override
            public void onRefreshData() {
                refreshes[0]++;
            }
        };

        // A ConnectException is handled as a connection failure: it shows the retry bar and clears
        // the network-available flag.
        SnackUtils.INSTANCE.showError(presenter, new ConnectException("refused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SnackUtils.INSTANCE.isShowing());
        assertFalse(SnackUtils.INSTANCE.getNetworkAvailable());
        // The action button has the support design library's snackbar_action id; clicking it must
        // call onRefreshData exactly once.
        View retry = activity.findViewById(android.support.design.R.id.snackbar_action);
        retry.performClick();
        assertEquals(1, refreshes[0]);

        SnackUtils.INSTANCE.showError(presenter, new ConnectException("refused"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second failure shows the bar again; setting the flag to true must then dismiss it
        // after the looper runs.
        SnackUtils.INSTANCE.setNetworkAvailable(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SnackUtils.INSTANCE.isShowing());
    }
}
