/*
 * Builds and drives the app's screens under Robolectric for end-to-end tests against the local
 * shop server. Every screen it opens is kept in a list, so close() can take them down newest
 * first. Static helpers set up server state and the stored sign-in before a launch. launch,
 * launchOnTab and follow build screens from intents, then run the main looper for a while so the
 * server's answers are handled. Timing rests on three loops: idle runs queued main-thread work
 * once, settle does ten 20 ms rounds, and waitFor does up to 250 rounds.
 */
package hk.velvenia.appollo.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * Drives the app from its start as a user does: the Application from the manifest, the launcher
 * screen, then each screen the app starts, built from the intent the app made. Requests go to the
 * shop server of the test run. Call close() after each test.
 */
public final class AppDriver {

    /**
     * Controllers in the order their screens were built; closeScreens walks it backwards and then
     * empties it, so one driver serves one test.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** The shop server of the test run; call in @BeforeClass. */
    public static ShopServer shop() {
        // Starting or reusing the server comes first, so its base URL is in place before anything
        // reads it. The reset then clears what an earlier test's Application left in static state.
        ShopServer server = ShopTestSupport.server();
        ShopTestSupport.resetProcessState();
        return server;
    }

    /** Stores what a sign-in stores (LoginActivity), for jobs that begin signed in. */
    public static void signIn(ShopState.User user) {
        // The token is the one the server's state hands out for this user, so the app's later
        // requests carry a session the server knows.
        MVPApplication.saveString("accessToken", ShopTestSupport.server().state().signIn(user));
        MVPApplication.saveString("userId", String.valueOf(user.userId));
        MVPApplication.saveString("userName", user.email);
        MVPApplication.saveString("displayName", user.displayName);
    }

    /** A new account on the server, signed in on the app. */
    public static ShopState.User signedInUser(String email) {
        // The password is fixed; callers choose only the email.
        ShopState.User user = ShopTestSupport.server().state().register(email, "secret1");
        signIn(user);
        return user;
    }

    /** Starts the launcher screen and lets its first answers arrive. */
    public MainActivity launch() throws InterruptedException {
        return launch(null);
    }

    /** Starts the launcher screen with the intent the system hands it (a tray message, a link). */
    public MainActivity launch(Intent intent) throws InterruptedException {
        // Cleared before the screen is built so the new-user coupon dialog stays away.
        // MainActivityTest shows that dialog holding back later start-up steps.
        MVPApplication.saveBoolean("show_new_coupon", false);
        // setup() carries the screen through create, start and resume, so its views exist before
        // settle lets the first requests be answered.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the launcher screen and opens the tab of the bottom bar at the index (0 home ... 4 account). */
    public MainActivity launchOnTab(int tab) throws InterruptedException {
        MainActivity main = launch();
        ((com.talratra.library.resource.widget.bottom.BottomNavigationBar) main.findViewById(
                hk.velvenia.appollo.R.id.bottom_navigation_bar)).selectTab(tab);
        // The tab's fragment is switched in on the main thread; settle lets it load.
        settle();
        return main;
    }

    /** From the start: the cart tab, its check-out button, the checkout screen as it opens. */
    public hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity checkOutFromTheCart() throws InterruptedException {
        // Index 3 is the cart tab, which hosts the CartFragment looked up below by its simple-name
        // tag.
        MainActivity main = launchOnTab(3);
        View checkOut = main.getSupportFragmentManager()
                .findFragmentByTag(hk.velvenia.appollo.ui.fragment.CartFragment.class.getSimpleName())
                .getView().findViewById(hk.velvenia.appollo.R.id.tv_cart_check_out);
        // The button only passes once the cart fragment has been laid out and made visible.
        waitFor(checkOut::isShown);
        // The condition never holds, so the wait runs the full five seconds and the cart's answers
        // have time to arrive before the click.
        waitFor(() -> false);
        click(checkOut);
        // follow asserts that the click started the checkout screen, then builds that screen from
        // the started intent.
        return follow(hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity.class);
    }

    /** Runs the main thread until the condition holds (or about five seconds pass). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each 20 ms pause, so a condition that is already true
        // skips the loop. Otherwise the loop runs at most 250 rounds (250 × 20 ms = 5 s) and
        // returns without failing, leaving the caller to assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // A last idle handles work posted in the round that made the condition true.
        idle();
    }

    /** Lets pending answers arrive and the main thread handle them. */
    public static void settle() throws InterruptedException {
        // Ten rounds of 20 ms give about 200 ms for answers from the server's threads to be posted
        // to the main looper and run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Runs only what is already queued on the main looper; work that other threads post later
     * waits for the next call.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started next, built from its intent and brought to the front. */
    public <A extends Activity> A follow(Class<A> screen) throws InterruptedException {
        // Waits up to about ten seconds; null means nothing was started.
        Intent started = ScreenTestSupport.nextStartedActivity();
        assertNotNull("no screen was started, expected " + screen.getSimpleName(), started);
        // Compares fully qualified class names, so a screen with the same simple name in another
        // package fails.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the app's own intent, so the screen gets the extras its caller put in.
        ActivityController<A> controller = Robolectric.buildActivity(screen, started).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Closes the screens opened, newest first, and clears what the host keeps between tests. */
    public void close() {
        closeScreens();
        ShopTestSupport.resetProcessState();
    }

    /** Closes the screens opened, newest first, as leaving the app does. */
    public void closeScreens() {
        // Reverse order tears down the screens opened later, which sit on top of earlier ones,
        // first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // A controller that throws is skipped and the loop goes on with the older ones.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // A screen that finished itself is already gone.
            }
        }
        opened.clear();
        // Drops start intents that nothing followed, so the next follow sees only new ones.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The shown text view under the root whose text is exactly the given one, or null. */
    public static TextView findText(View root, String text) {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled text (a Spannable) matches a plain String
        // with the same letters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth first, in child order: the first match wins, even if a later child also
            // matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView findText(Activity screen, String text) {
        // Searching from the decor view also covers views outside the content frame, such as the
        // action bar.
        return findText(screen.getWindow().getDecorView(), text);
    }

    /** The label the badge on the view draws (the BadgeView stand-in's), or null: none. */
    public static String badge(View view) {
        // No object under badge_tag means the view has no badge.
        Object badge = view.getTag(hk.velvenia.appollo.R.id.badge_tag);
        if (badge == null) {
            return null;
        }
        try {
            // The label is read from the object's private field "label". An object without that
            // field fails the test through the AssertionError below.
            java.lang.reflect.Field label = badge.getClass().getDeclaredField("label");
            label.setAccessible(true);
            return (String) label.get(badge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list that holds the view. */
    public static View row(View view) {
        // A null view fails here with an assertion instead of a NullPointerException inside the
        // loop.
        assertNotNull(view);
        // Climbs one parent at a time until the parent is a RecyclerView. A view in no list runs
        // off the top of the tree and throws instead of returning.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * An order of the user in the server's state: one line of the SKU at 59 SAR, 20 shipping, an
     * address in Riyadh; shipped an hour ago when its state is past shipping.
     */
    public static ShopState.Order order(ShopState.User user, int status, String sku, int productId) {
        // newOrder ties the order to the user in the server's state, so it appears in that user's
        // order list.
        ShopState.Order order = ShopTestSupport.server().state().newOrder(user);
        order.lines.add(new ShopState.OrderLine(sku, productId, 1, new java.math.BigDecimal("59")));
        // The goods amount matches the single line: 1 × 59 = 59, with postage of 20 on top.
        order.goodsAmount = new java.math.BigDecimal("59");
        order.postal = new java.math.BigDecimal("20");
        com.google.gson.JsonObject address = new com.google.gson.JsonObject();
        address.addProperty("firstName", "Sara");
        address.addProperty("lastName", "Haddad");
        address.addProperty("country", "Saudi Arabia");
        address.addProperty("city", "Riyadh");
        address.addProperty("address", "King Fahd Road 12");
        address.addProperty("contactInformation", "512345678");
        order.address = address;
        order.status = status;
        // Canceled orders never get a ship time, even when their status code is at or past
        // SHIPPED; every other status from SHIPPED up is stamped.
        if (status >= ShopState.SHIPPED && status != ShopState.CANCELED) {
            // 3_600_000 ms is one hour.
            order.shipTime = System.currentTimeMillis() - 3_600_000;
        }
        return order;
    }

    /** Clicks the view and lets the app handle the click (ButterKnife waits for the next frame). */
    public static void click(View view) throws InterruptedException {
        assertNotNull(view);
        // performClick runs the listener at once; settle then gives posted work and any requests
        // about 200 ms.
        view.performClick();
        settle();
    }

    /** Clicks the view and waits for the next toast the app shows (the server's answer, say); its text. */
    public static String clickForToast(View view) throws InterruptedException {
        // The count taken before the click tells a new toast apart from ones shown earlier.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        click(view);
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown);
        // If no new toast came within the five seconds, the text returned is from an earlier
        // toast, not from this click.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
