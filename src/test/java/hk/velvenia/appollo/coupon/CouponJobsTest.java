/*
 * Drives the app through coupon journeys against the shared ShopServer. These cover taking a
 * coupon in the coupon centre as a signed-in user or a guest, taking it on the coupon's own page
 * and following the use button to the goods it covers, opening pushed coupons, and listing the
 * user's coupons by state. Each test signs in, if at all, before launching, then moves screen by
 * screen with AppDriver.follow, using awaitStart where ARouter starts the next screen off the main
 * thread. Results are read both from the screens and from the server's user state through
 * copiesOf, and catalog changes are undone in finally blocks.
 */
package hk.velvenia.appollo.coupon;

import static hk.velvenia.appollo.goods.BrowseTest.scrollTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.coupon.ui.activity.CouponCenterActivity;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;
import hk.velvenia.appollo.coupon.ui.activity.CouponMineActivity;
import hk.velvenia.appollo.goods.ui.activity.GoodsSpecialTopicActivity;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.push.ui.activity.PushCouponActivity;
import hk.velvenia.appollo.route.PushRoute;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;
import hk.velvenia.appollo.ui.fragment.NewAccountFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopState;

/** Coupons from the app's start: the centre, a push coupon with its refusals, my coupons by state. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /** Seeded coupons: 3 "Dresses 15 off" (claimable, one each), 5 (all claimed), 6 (expired), 7 (the watch, not started). */
    private static final int DRESSES = 3, SOLD_OUT = 5, EXPIRED = 6, WATCH = 7;

    /**
     * Started once for the class, so every test sees the same catalog and must put back anything
     * it changes.
     */
    private static ShopServer shop;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Runs the next frames, so lists bound again are laid out. */
    private static void frames() {
        // Advances the main looper's clock by a second, running the posted work and layout passes
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** ARouter runs its interceptors on its own thread before it starts the screen. */
    private static void awaitStart() throws InterruptedException {
        // Gives up after 60 settles without failing, leaving a screen that never started to the
        // caller's next step.
        for (int i = 0; i < 60 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            AppDriver.settle();
        }
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, once the list shows it. */
    private static View row(View root, String text) throws InterruptedException {
        // Waits until the text appears, then looks it up again, because waitFor only runs the
        // predicate and does not hand the view back.
        AppDriver.waitFor(() -> AppDriver.findText(root, text) != null);
        View found = AppDriver.findText(root, text);
        assertNotNull("no row shows " + text, found);
        return AppDriver.row(found);
    }

    private static int copiesOf(ShopState.User user, int couponId) {
        // Counts copies, not distinct coupons, so a second claim of the same coupon would show as
        // 2.
        return (int) user.coupons.stream().filter(c -> c.couponId == couponId).count();
    }

    private CouponCenterActivity openCentre() throws InterruptedException {
        // Launches and lays out the start screen first. The centre then opens by its ARouter path,
        // as any in-app link would open it.
        app.launch();
        frames();
        ARouter.getInstance().build("/order/coupon/center").navigation();
        awaitStart();
        CouponCenterActivity centre = app.follow(CouponCenterActivity.class);
        frames();
        return centre;
    }

    @Test
    public void theCentreTakesACouponIntoTheUsersCoupons() throws Exception {
        // Signing in before the centre opens makes the claim go to this user's coupons on the
        // server.
        ShopState.User user = AppDriver.signedInUser("centre@example.com");
        CouponCenterActivity centre = openCentre();

        View dresses = row(centre.getWindow().getDecorView(), "Dresses 15 off");
        // Taps the row's take button rather than the card, since the card opens the coupon's page
        // instead.
        AppDriver.click(dresses.findViewById(R.id.ll_coupon_center_scene2));
        AppDriver.waitFor(() -> centre.getString(R.string.order_receive_success).equals(ShadowToast.getTextOfLatestToast()));

        // Read from the server state, so the claim is known to have reached the shop and not only
        // the toast.
        assertEquals(1, copiesOf(user, DRESSES));
        assertEquals(centre.getString(R.string.order_receive_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestWhoTakesACouponIsSentToSignIn() throws Exception {
        // Without a signedInUser call the centre opens as a guest. The only check is that the next
        // started screen follows as LoginActivity.
        CouponCenterActivity centre = openCentre();
        View dresses = row(centre.getWindow().getDecorView(), "Dresses 15 off");
        AppDriver.click(dresses.findViewById(R.id.ll_coupon_center_scene2));
        awaitStart();
        app.follow(LoginActivity.class);
    }

    /** Takes the coupon on its page, opened from the centre; then taps the same button, now "Use now". */
    private void takeOnItsPageAndUse(ShopState.User user, String name, int couponId) throws Exception {
        CouponCenterActivity centre = openCentre();
        // A tap on the card itself, rather than its take button, opens the coupon's page.
        AppDriver.click(row(centre.getWindow().getDecorView(), name).findViewById(R.id.cv_coupon_center_container));
        CouponDetailActivity detail = app.follow(CouponDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_coupon_detail_name);
        AppDriver.waitFor(() -> name.contentEquals(title.getText()));
        frames();
        assertEquals(name, title.getText().toString());

        TextView action = detail.findViewById(R.id.tv_coupon_detail_action);
        AppDriver.click(action);
        // After a successful take, the same button's text becomes the use string. The server copy
        // is checked only after that change.
        AppDriver.waitFor(() -> detail.getString(R.string.order_coupon_detail_use).contentEquals(action.getText()));
        assertEquals(1, copiesOf(user, couponId));
        frames();
        // Looked up again for the second tap, which leaves the page; callers follow the screen it
        // starts.
        AppDriver.click(detail.findViewById(R.id.tv_coupon_detail_action));
        awaitStart();
    }

    @Test
    public void aCouponForOneCategoryLeadsFromItsPageToThatCategory() throws Exception {
        takeOnItsPageAndUse(AppDriver.signedInUser("detail@example.com"), "Dresses 15 off", DRESSES);
        GoodsCategoryActivity goods = app.follow(GoodsCategoryActivity.class);
        // Zero, the default, would mean the intent carried no category id.
        assertEquals(111, goods.getIntent().getIntExtra("category_id", 0));
        android.support.v7.widget.RecyclerView list = goods.findViewById(R.id.rv_category_child);
        AppDriver.waitFor(() -> scrollTo(list, "Linen Maxi Dress") != null);
        assertNotNull(scrollTo(list, "Floral Summer Dress"));
        assertNotNull(scrollTo(list, "Linen Maxi Dress"));
        // The watch is outside the coupon's category, so even a full scroll must not find it.
        assertEquals(null, scrollTo(list, "Classic Watch"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the centre's last row, the watch coupon, on screen
    public void aCouponForSomeProductsLeadsFromItsPageToItsGoodsList() throws Exception {
        // The watch coupon (for the watch alone) starts in two days; here it has started.
        Object catalog = shop.state().catalog;
        java.lang.reflect.Method find = catalog.getClass().getDeclaredMethod("coupon", int.class);
        find.setAccessible(true);
        // The catalog's coupon lookup is private, so it is reached by reflection. Its startTime is
        // then moved to a second ago, and the old value is kept for the finally block.
        Object watch = find.invoke(catalog, WATCH);
        java.lang.reflect.Field start = watch.getClass().getDeclaredField("startTime");
        start.setAccessible(true);
        long startTime = start.getLong(watch);
        start.setLong(watch, System.currentTimeMillis() - 1000);
        try {
            takeOnItsPageAndUse(AppDriver.signedInUser("products@example.com"), "Watch 30 off", WATCH);
            // The coupon's goods list (coupon/getCouponProductList): the goods it applies to, no others.
            Activity goods = app.follow(GoodsSpecialTopicActivity.class);
            assertEquals("8", goods.getIntent().getStringExtra("type"));
            assertEquals(String.valueOf(WATCH), goods.getIntent().getStringExtra("content"));
            android.support.v7.widget.RecyclerView list = goods.findViewById(R.id.rv_content);
            AppDriver.waitFor(() -> scrollTo(list, "Classic Watch") != null);
            assertNotNull(scrollTo(list, "Classic Watch"));
            // A dress is outside the watch-only coupon, so it must not be listed.
            assertEquals(null, scrollTo(list, "Floral Summer Dress"));
        } finally {
            // Restores the start time even when an assertion fails, since the shop is shared by
            // every test in the class.
            start.setLong(watch, startTime);
        }
    }

    /** Opens the push of a coupon as a notification tap does. */
    private void push(int couponId) {
        Bundle message = new Bundle();
        // Message type, content and extended content are all strings. Only the extended one
        // carries the coupon id.
        message.putString(PushRoute.KEY_MSG_TYPE, "3");
        message.putString(PushRoute.KEY_MSG_CONTENT, "1");
        message.putString(PushRoute.KEY_MSG_CONTENT_EXTEND, String.valueOf(couponId));
        PushRoute.routeByMessageType(message);
    }

    @Test
    public void aPushedCouponIsTakenAndRefusalsOpenTheCouponInstead() throws Exception {
        ShopState.User user = AppDriver.signedInUser("pushed@example.com");
        app.launch();
        frames();

        push(DRESSES);
        awaitStart();
        PushCouponActivity pushed = app.follow(PushCouponActivity.class);
        TextView status = pushed.findViewById(R.id.tv_push_coupon_status);
        // The push screen takes the coupon itself and shows the outcome in its status line.
        AppDriver.waitFor(() -> pushed.getString(R.string.order_receive_success).contentEquals(status.getText()));
        assertEquals(pushed.getString(R.string.order_receive_success), status.getText().toString());
        assertEquals(1, copiesOf(user, DRESSES));

        // Taken already (1601), none left (1602), expired (1606): the coupon's page opens, and the
        // server's refusal, the app's own text for that code, is not shown on top of it.
        int[] refused = {DRESSES, SOLD_OUT, EXPIRED};
        int[] codes = {R.string.code_1601, R.string.code_1602, R.string.code_1606};
        for (int i = 0; i < refused.length; i++) {
            // Cleared each round so the latest toast can only come from this push.
            ShadowToast.reset();
            push(refused[i]);
            awaitStart();
            // The push screen opens first and, on a refusal, starts the coupon's page, hence the
            // second wait.
            app.follow(PushCouponActivity.class);
            awaitStart();
            CouponDetailActivity detail = app.follow(CouponDetailActivity.class);
            assertEquals(refused[i], detail.getIntent().getIntExtra("couponId", 0));
            // Also passes when no toast was shown at all, which likewise means the refusal text
            // did not appear.
            assertNotEquals(detail.getString(codes[i]), ShadowToast.getTextOfLatestToast());
        }
        // The repeated push of the dresses coupon must not add a second copy.
        assertEquals(1, copiesOf(user, DRESSES));
        assertEquals(0, copiesOf(user, SOLD_OUT) + copiesOf(user, EXPIRED));
    }

    @Test
    public void myCouponsFromTheAccountTabListTheUnusedOnes() throws Exception {
        ShopState.User user = AppDriver.signedInUser("mine@example.com");
        // The new-user pack: two unused coupons; one of them is used by an order.
        user.coupons.get(0).usedTime = System.currentTimeMillis();
        // Before launch, the first coupon of the new-user pack was marked used so it belongs on
        // the used page; the checks below expect that copy to be Welcome 10. Tab 4 opens the
        // account fragment, which is found by its class's simple name used as tag.
        MainActivity main = app.launchOnTab(4);
        View tab = main.getSupportFragmentManager().findFragmentByTag(NewAccountFragment.class.getSimpleName()).getView();

        AppDriver.click(tab.findViewById(R.id.tv_coupon));
        awaitStart();
        CouponMineActivity mine = app.follow(CouponMineActivity.class);
        frames();

        // The pages by state: the unused copy on the first, the used one on the second.
        View unused = row(mine.getWindow().getDecorView(), "Welcome 20");
        // The row's parent is the unused page's list, which must not hold the used copy.
        assertEquals(null, AppDriver.findText((View) unused.getParent(), "Welcome 10"));
        android.support.v4.view.ViewPager pages = find(mine.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        // Page 1 is the used page. settle and frames let it load and lay out before the lookup.
        pages.setCurrentItem(1);
        AppDriver.settle();
        frames();
        View used = row(pages, "Welcome 10");
        // Different parents show that the two copies sit in different page lists.
        assertNotEquals(unused.getParent(), used.getParent());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
