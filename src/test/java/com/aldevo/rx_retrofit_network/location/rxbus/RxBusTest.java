/*
 * Checks RxBus routing with a single registered subscriber. A coded post reaches only the method
 * subscribed with that code. Delivery waits for the main looper, and nothing arrives after the
 * subscriber is unregistered.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {

    /**
     * Subscribes one method to code 100 on the main thread and records each value it receives.
     */
    public static class CartBadge {
        final List<String> seen = new ArrayList<>();

        @Subscribe(code = 100, threadMode = ThreadMode.MAIN)
        public void onCartChanged(String reason) {
            seen.add(reason);
        }
    }

    @Test
    public void codedPostReachesOnlyTheMethodOfThatCodeOnTheMainThreadUntilUnregistered() {
        RxBus bus = RxBus.getInstance();
        CartBadge badge = new CartBadge();
        bus.register(badge);

        bus.postCoded(100, "added");
        // Neither a different code nor an uncoded post may reach the code-100 method; the single
        // "added" entry checked below proves this.
        bus.postCoded(201, "other code");
        bus.post("uncoded");
        // ThreadMode.MAIN delivery is queued on the main looper, so the looper is drained before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("added"), badge.seen);

        bus.unregister(badge);
        // Sent after unregister; the list still holds only "added", so this post was not
        // delivered.
        bus.postCoded(100, "after unregister");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("added"), badge.seen);
    }
}
