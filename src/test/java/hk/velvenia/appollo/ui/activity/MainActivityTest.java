/*
 * Robolectric tests of the launcher screen, run against one in-process shop server whose state
 * every test shares and changes. Each test starts screens through launch(), which records the
 * controllers so tearDown can destroy them. tearDown also puts the server's app version back to 45
 * and resets process state, so one test's token, flags or version do not leak into the next.
 * Dialogs are found by searching every fragment's view for a view id that only that dialog holds.
 * waitFor polls a condition while start-up work runs.
 */
package hk.velvenia.appollo.ui.activity;

import static hk.velvenia.appollo.testing.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.ShopTestSupport;
import hk.velvenia.appollo.ui.activity.setting.SelectCurrencyActivity;
import hk.velvenia.appollo.ui.fragment.CartFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;
import shopserver.ShopState;

/** The main screen from the app's start: tabs, cart badge, the start-up dialogs and the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started once for the class; the tests register users, fill carts and change the version on
     * it, so anything a test changes must be undone in tearDown or reset.
     */
    private static ShopServer shop;

    @BeforeClass
    public static void startShop() {
        shop = ShopTestSupport.server();
        // Clears stored preferences and session left by earlier test classes before the first
        // launch here.
        ShopTestSupport.resetProcessState();
    }

    /**
     * Every controller still alive in this test, so that teardown and the next launch() can close
     * it.
     */
    private final java.util.List<ActivityController<MainActivity>> launched = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : launched) {
            // Activities are closed in lifecycle order (pause, stop, destroy) so their fragments
            // and pending requests are released before the next test.
            controller.pause().stop().destroy();
        }
        // Two tests raise the shared server's version to 46; restoring 45 keeps later launches
        // from seeing an upgrade.
        shop.state().appVersion().addProperty("versionCode", 45);
        ShopTestSupport.resetProcessState();
    }

    /** Starts the launcher screen as the app does; the one before it is closed first, as singleTask does. */
    private MainActivity launch() {
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        // Clearing the list keeps tearDown from destroying a controller that was already destroyed
        // here.
        launched.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    private static boolean showsText(View view, String text) {
        // isShown is false if this view or any ancestor is hidden, so text in a hidden tab does
        // not count; contentEquals compares the characters of any CharSequence, including styled
        // text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchTheirFragmentsAndTheCartBadgeShowsTheServersCount() throws Exception {
        ShopState.User user = shop.state().register("badge@example.com", "secret1");
        user.cart.put("P101_RED_S", 2);
        user.cart.put("P103_WHT", 1);
        // Stores the session token the way sign-in would, so the cart request on launch is made as
        // this user.
        MVPApplication.saveString("accessToken", shop.state().signIn(user));

        MainActivity activity = launch();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        // The badge counts item quantities: 2 of the first SKU plus 1 of the second gives "3".
        waitFor(() -> showsText(bar, "3"));
        assertTrue("cart badge shows the server's count", showsText(bar, "3"));

        bar.selectTab(3);
        // Runs the queued fragment transaction so the tab switch has taken effect before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cart = activity.getSupportFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName());
        assertNotNull(cart);
        assertTrue(cart.isVisible());
        for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
            // Fragments in the same container as the cart are the other tabs; each of them must
            // now be hidden.
            if (other != cart && other.getId() == cart.getId()) {
                assertFalse(other.getClass().getSimpleName() + " hidden", other.isVisible());
            }
        }
    }

    @Test
    public void theNewUserCouponDialogShowsOnlyWhenTheFlagIsSet() throws Exception {
        MVPApplication.saveString("accessToken", "");
        MVPApplication.saveBoolean("show_new_coupon", true);
        // The coupon dialog is expected only because the flag above was set before this launch.
        MainActivity first = launch();
        waitFor(() -> first.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_dialog_coupon_worth) != null));
        assertTrue(first.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_dialog_coupon_worth) != null));
        // The default passed here is true, so reading false proves the app itself cleared the flag
        // after showing the dialog.
        assertFalse("the flag is reset once shown", MVPApplication.getBoolean("show_new_coupon", true));

        MainActivity second = launch();
        // The condition never holds, so this only gives start-up work time to run before checking
        // that no coupon dialog came.
        waitFor(() -> false);
        assertTrue(second.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_dialog_coupon_worth) != null));
    }

    @Test
    public void aNewerVersionBringsTheUpgradeDialogAndAnEqualOneNone() throws Exception {
        // The coupon dialog is turned off so the start-up queue can reach the version check.
        MVPApplication.saveBoolean("show_new_coupon", false);
        MainActivity same = launch();
        waitFor(() -> false);
        // The first launch sees the server's unchanged version, so no upgrade view may be found on
        // the window or in any fragment.
        assertNull(same.getWindow().getDecorView().getRootView().findViewById(R.id.tv_upgrade_version));
        assertTrue(same.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_upgrade_version) != null));

        shop.state().appVersion().addProperty("versionCode", 46);
        MainActivity older = launch();
        waitFor(() -> older.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_upgrade_version) != null));
        // startUpdate reports the version code the server returned, 46 here.
        assertEquals(46, older.startUpdate());
        Fragment upgrade = older.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.tv_upgrade_version) != null)
                .findFirst().get();

        // Allowing it downloads the package and hands it to the installer through the file provider.
        upgrade.getView().findViewById(R.id.btn_allow).performClick();
        // peek leaves the intent queued, so the get on the next line still receives it.
        waitFor(() -> shadowOf(older.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent install = shadowOf(older.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        // The downloaded package is passed as a content URI from the app's file provider, not as a
        // raw file path.
        assertEquals("hk.velvenia.appollo.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void theStartupQueueHoldsAtTheCouponDialogSoTheUpgradeWaits() throws Exception {
        MVPApplication.saveString("accessToken", "");
        MVPApplication.saveBoolean("show_new_coupon", true);
        // The upgrade and the coupon dialog are both due on this launch, to show that only one of
        // them comes first.
        shop.state().appVersion().addProperty("versionCode", 46);
        MainActivity activity = launch();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_dialog_coupon_worth) != null));
        // Extra time, so an upgrade dialog that wrongly ran alongside the coupon would have had
        // time to appear.
        waitFor(() -> false);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_dialog_coupon_worth) != null));
        assertTrue("the upgrade step waits behind the coupon", activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getView() != null && f.getView().findViewById(R.id.tv_upgrade_version) != null));
    }

    /** The first run's guide: its pages show, Start opens the currencies, and the one confirmed becomes the default. */
    @Test
    public void theGuideLeadsToTheCurrencyChoiceWhichBecomesTheDefault() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        ViewPager pager = guide.get().findViewById(R.id.vp_guide_activity);
        // The pager builds its pages later, so the test waits until at least one child exists.
        waitFor(() -> pager.getChildCount() > 0);
        assertTrue("the guide's pages show", pager.getChildCount() > 0);
        // The first page's text view acts as the Start button.
        pager.getChildAt(0).findViewById(R.id.tv).performClick();
        // The intent is only recorded, not run, so the currency screen is built from it by hand
        // below.
        android.content.Intent next = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(SelectCurrencyActivity.class.getName(), next.getComponent().getClassName());

        // Passing the recorded intent gives the currency screen the same extras the guide sent.
        ActivityController<SelectCurrencyActivity> choice = Robolectric.buildActivity(SelectCurrencyActivity.class, next).setup();
        RecyclerView currencies = choice.get().findViewById(R.id.rv_select_currency);
        waitFor(() -> currencies.findViewHolderForAdapterPosition(1) != null);
        // The second currency of the server's list: US Dollar.
        currencies.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The selection is only saved as the default once it is confirmed.
        choice.get().findViewById(R.id.tv_select_currency_confirm).performClick();
        // The US Dollar picked at position 1 has id 2 in the server's currency list.
        assertEquals(2, AppInfoUtils.getDefaultCoinId());
        assertEquals("USD", AppInfoUtils.getDefaultCoinSymbol());
        // These controllers are not in launched, so this test closes them itself.
        choice.pause().stop().destroy();
        guide.pause().stop().destroy();
    }
}
