/*
 * Builds LoadingPager through ContentOptions around a plain content view and follows which single
 * child is visible as the state changes. Loading shows a ProgressBar. Empty and error states show
 * a TextView whose text depends on the error passed in. Tapping the error view calls the refresh
 * listener and then shows either the content or loading.
 */
package com.baozi.mvp.templet.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baozi.mvp.templet.options.ContentOptions;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingPagerTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** The one child the pager shows; it keeps every state view but shows a single one. */
    private static View shown(LoadingPager pager) {
        // Counts visible children so that two states showing at once fail the assertion instead of
        // passing unnoticed.
        List<View> visible = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(pager.getChildAt(i));
            }
        }
        assertEquals(1, visible.size());
        return visible.get(0);
    }

    private static String shownText(LoadingPager pager) {
        return ((TextView) shown(pager)).getText().toString();
    }

    @Test
    public void theStateViewsReplaceTheContentAsTheStateChanges() {
        View content = new View(context);
        // showLoading(true) makes the pager start on its ProgressBar; UnknownHostException is
        // declared as the network-error type.
        LoadingPager pager = ContentOptions.create().showLoading(true)
                .netErrorExceptions(UnknownHostException.class)
                .createLoadingPager(context, content);

        assertTrue(shown(pager) instanceof ProgressBar);
        pager.showContent();
        assertSame(content, shown(pager));
        pager.showEmpty();
        assertEquals("Nothing here yet.", shownText(pager));
        // The declared network type gets the fixed network text, any other exception shows its own
        // message, and null gets the generic text.
        pager.showError(new UnknownHostException("store.example"));
        assertEquals("No network connection. Tap to try again.", shownText(pager));
        pager.showError(new IllegalStateException("Sold out"));
        assertEquals("Sold out", shownText(pager));
        pager.showError(null);
        assertEquals("Something went wrong. Tap to try again.", shownText(pager));
    }

    @Test
    public void tappingTheErrorAsksForARefreshAndShowsLoadingOrTheContent() {
        View content = new View(context);
        // With showLoading(false) the pager starts on the content itself.
        LoadingPager pager = ContentOptions.create().showLoading(false).createLoadingPager(context, content);
        int[] refreshes = {0};
        pager.setRefreshListener(() -> refreshes[0]++);
        assertSame(content, shown(pager));

        pager.showError(new IllegalStateException("timeout"));
        // The tap calls the refresh listener once; with the one-argument showError, the pager then
        // shows the content again.
        shown(pager).performClick();
        assertEquals(1, refreshes[0]);
        assertSame(content, shown(pager));

        // Passing true makes the next tap show the ProgressBar instead of the content.
        pager.showError(new IllegalStateException("timeout"), true);
        shown(pager).performClick();
        assertEquals(2, refreshes[0]);
        assertTrue(shown(pager) instanceof ProgressBar);
    }
}
