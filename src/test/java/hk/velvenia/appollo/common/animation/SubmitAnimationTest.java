/*
 * Checks how SubmitAnimation moves a view vertically by its own height and reports when each slide
 * ends. A 120-pixel-high view is used. After each animated call, settle() advances the main looper
 * so the animation finishes before translationY is checked. The end callbacks are recorded in
 * order.
 */
package hk.velvenia.appollo.common.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubmitAnimationTest {

    @Test
    public void theBarSwipesUpByItsHeightAndBackDownTellingWhenEachSlideEnds() {
        View bar = new View(RuntimeEnvironment.getApplication());
        // layout gives the view a height of 120, and every expected translation below is derived
        // from that height.
        bar.layout(0, 0, 300, 120);
        SubmitAnimation animation = new SubmitAnimation();
        List<String> ends = new ArrayList<>();

        animation.swipeUp(bar, () -> ends.add("up"));
        settle();
        // Swiping up moves the view by minus its height, from 0 to -120.
        assertEquals(-120f, bar.getTranslationY(), 0);

        animation.swipeDown(bar, () -> ends.add("down"));
        settle();
        assertEquals(0f, bar.getTranslationY(), 0);
        // Each callback runs once, when its own slide ends, in the order the slides were started.
        assertEquals(List.of("up", "down"), ends);

        // The order bar slides in from below and a stop puts it straight back in place.
        animation.startAnimation(bar, null);
        // This value is checked without settling, so startAnimation moves the view down by its
        // height before anything animates.
        assertEquals(120f, bar.getTranslationY(), 0);
        animation.stopAnimation(bar, null);
        settle();
        assertEquals(0f, bar.getTranslationY(), 0);
    }

    private static void settle() {
        // Advancing the looper clock by one second is enough for these animations to run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
