/*
 * Drives the goods detail screen against a local shop server, opening each product from the home
 * tab. It checks price, coupons, the attribute sheet, cart, wish list, pictures and sharing. The
 * server is started once for the class and shared, so tests that change its data (reviews, extra
 * attribute values, coupon fields) restore it in a finally block. The driver is created for each
 * test and closed after it. Helpers open the coupon sheet or the attribute dialog and return the
 * view to search, and waitFor is used before asserting on state that changes after a request.
 */
package hk.velvenia.appollo.goods.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.baozi.ui.SimpleWebActivity;
import com.baozi.widget.ShareDialogFragment;
import com.example.lib_common_util.widget.spark.SparkButton;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.third.platform.ui.share.ShareView;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.AttributeDialog;
import hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity;
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.goods.ui.fragment.SelectCouponFragment;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.ui.activity.CartActivity;
import hk.velvenia.appollo.ui.activity.goods.ImageDetailActivity;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ExtraGoods;
import shopserver.ShopServer;
import shopserver.ShopState;

/** The goods detail, reached from the home tab's goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Shared by every test in the class, so tests that change its data put it back in a finally
     * block.
     */
    private static ShopServer shop;

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    /**
     * A new driver for each test, closed after each one so screens do not carry over.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Searches the whole tree under root, so dialogs pass their own window's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(NewGoodDetailActivity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Taps the detail's coupon row and returns the list inside the coupon sheet's dialog.
     */
    private static RecyclerView couponRows(NewGoodDetailActivity detail) throws InterruptedException {
        AppDriver.click(detail.findViewById(R.id.rl_coupon));
        SelectCouponFragment sheet = Screens.fragment(detail, SelectCouponFragment.class);
        assertNotNull("the coupon sheet opens", sheet);
        return sheet.getDialog().findViewById(R.id.rv_list);
    }

    /**
     * Opens the attribute dialog from the add-to-cart button and returns its window's root, so
     * labels can be found anywhere in the sheet.
     */
    private static View attributeSheet(NewGoodDetailActivity detail) throws InterruptedException {
        AppDriver.click(detail.findViewById(R.id.tv_goods_detail_add_cart));
        AttributeDialog dialog = Screens.fragment(detail, AttributeDialog.class);
        assertNotNull("the attribute dialog opens", dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void theDetailShowsPriceInTheChosenCurrencyCouponsSpecificationsReviewsAndRecommendations() throws Exception {
        ShopState state = shop.state();
        ShopState.User user = AppDriver.signedInUser("detail-view@example.com");
        // Added to the shared server before the product opens, so the review section can show it;
        // it is removed again in finally.
        ShopState.Review review = new ShopState.Review(90001, user, 101, "P101_RED_S", "AP-detail", 4,
                "Lovely fabric", System.currentTimeMillis());
        state.reviews.add(review);
        try {
            // Stored currency and ship-to country settings, which the detail reads when it opens.
            MVPApplication.saveInt("default_coin_id", 2);
            MVPApplication.saveString("DEFAULT_COIN_SYMBOL", "USD");
            MVPApplication.saveInt("default_country_id", 1081);
            NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
            // The flash-sale price (69 SAR) and the usual one (129 SAR) in dollars at 0.27.
            assertEquals("18.63 USD", text(detail, R.id.tv_new_price));
            assertEquals("34.83", text(detail, R.id.tv_old_price));
            assertEquals("Dresses 15 off", text(detail, R.id.tv_coupon_1));
            assertEquals("Shop 8 off", text(detail, R.id.tv_coupon_2));
            assertEquals("(1)", text(detail, R.id.tv_favorite_count));
            assertEquals("ship to the country chosen in the settings", "Kuwait", text(detail, R.id.tv_area_ship_in_value));
            View root = detail.getWindow().getDecorView();
            // The attribute name and its values in the specification section.
            assertNotNull(Screens.scrollTo(root, "Colour"));
            assertNotNull(Screens.scrollTo(root, "Red, Blue"));
            // The description row opens the product's description page from the server.
            Screens.clickRow(root, detail.getString(R.string.description));
            Intent web = ScreenTestSupport.nextStartedActivity();
            assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
            // Reads the page the web screen would load straight from the server, which checks that
            // the url points at this product's description.
            try (java.io.InputStream page = new java.net.URL(web.getStringExtra("url")).openStream()) {
                String html = new String(page.readAllBytes(), "UTF-8");
                assertTrue(html, html.contains("A light cotton dress with a floral print, for warm days."));
            }
            assertNotNull(Screens.scrollTo(root, "Lovely fabric"));
            assertNotNull("a product of the same category", Screens.scrollTo(root, "Linen Maxi Dress"));
            // Only product 101 was viewed, so the user's history holds it once.
            assertEquals("the server records the view", List.of(101), user.history);
        } finally {
            state.reviews.remove(review);
        }
    }

    @Test
    public void tappingAPictureShowsThePicturesFullScreenAndATapClosesThem() throws Exception {
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        AppDriver.click(detail.findViewById(R.id.roll_image_view));
        ImageDetailActivity zoom = app.follow(ImageDetailActivity.class);
        ViewPager pager = zoom.findViewById(R.id.vp_image_detail);
        // The chosen colour's picture, then the product's three.
        assertEquals(4, pager.getAdapter().getCount());
        AppDriver.click(pager.findViewById(R.id.photo_view));
        // Advances the main looper by two seconds, so anything the tap posted has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void aSkuChosenInTheAttributeDialogGoesIntoTheServerCartAndTheBadgeFollows() throws Exception {
        ShopState.User user = AppDriver.signedInUser("detail-cart@example.com");
        // Sneakers come in sizes only: the size is their main attribute, whose values carry the pictures.
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Running Sneakers");
        View sheet = attributeSheet(detail);
        // Chooses size 40 before the redraw check below.
        AppDriver.click(Screens.holding(sheet, "40"));
        // The rows drawn again, as after a data change, show each size once and keep the choice.
        ViewGroup sizes = (ViewGroup) Screens.holding(sheet, "40").getParent();
        int sizeCount = sizes.getChildCount();
        ((RecyclerView) sheet.findViewById(R.id.rv_attribute)).getAdapter().notifyDataSetChanged();
        AppDriver.idle();
        assertEquals(sizeCount, sizes.getChildCount());
        assertTrue(((Checkable) Screens.holding(sheet, "40")).isChecked());
        // One tap on plus raises the count from 1 to 2.
        AppDriver.click(sheet.findViewById(R.id.item_count_alter_add));
        assertEquals("2", text(sheet, R.id.tv_goods_num));
        AppDriver.click(sheet.findViewById(R.id.tv_add_cart));
        // The add goes to the server, so the test waits for both the server cart and the detail's
        // badge before asserting.
        AppDriver.waitFor(() -> !user.cart.isEmpty() && "2".equals(text(detail, R.id.tv_detail_badge)));
        // Exactly one SKU, size 40, with a count of 2.
        assertEquals(Map.of("P104_40", 2), user.cart);
        assertEquals("2", text(detail, R.id.tv_detail_badge));
        assertEquals(detail.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aColourChosenWhileTheSizeRowIsStillBelowTheSheetIsTaken() throws Exception {
        // Sixty more colours push the size row below the sheet, so it is not drawn yet.
        Runnable restore = ExtraGoods.withMoreValues(shop, 101, 1, "Shade", 60);
        try {
            NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
            View sheet = attributeSheet(detail);
            // Size M is not drawn yet, so no view holds it; the colour chosen now must still be
            // taken.
            assertNull(Screens.holding(sheet, "M"));
            AppDriver.click(Screens.holding(sheet, "Blue"));
            assertTrue(((Checkable) Screens.holding(sheet, "Blue")).isChecked());
        } finally {
            restore.run();
        }
    }

    @Test
    public void aGuestKeepsCartAndHeartOnTheDeviceAndASoldOutSizeCantBeChosen() throws Exception {
        // No user is signed in here, so the cart and the heart go to the device database.
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Linen Maxi Dress");
        View sheet = attributeSheet(detail);
        // A size without stock is shown but disabled.
        assertFalse("size M has no stock", Screens.holding(sheet, "M").isEnabled());
        AppDriver.click(Screens.holding(sheet, "L"));
        AppDriver.click(sheet.findViewById(R.id.tv_add_cart));
        // The local cart holds the chosen SKU once, and the badge counts it.
        assertEquals(1, DaoManager.getInstance().findCartSku("P102_BEI_L").getQuantity());
        assertEquals("1", text(detail, R.id.tv_detail_badge));

        AppDriver.click(detail.findViewById(R.id.sb_heart));
        // The heart stores the opened product locally.
        assertNotNull(DaoManager.getInstance().findCollectProduct(102));
    }

    @Test
    public void aCouponIsTakenFromTheDetailsCouponRow() throws Exception {
        ShopState.User user = AppDriver.signedInUser("detail-coupon@example.com");
        // Counted first, so the taken coupon is the one appended after them.
        int before = user.coupons.size();
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        RecyclerView rows = couponRows(detail);
        AppDriver.click(rows.getChildAt(0));
        AppDriver.waitFor(() -> detail.getString(R.string.txt_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, user.coupons.size());
        // The coupon in the first row has id 3 on the server.
        assertEquals(3, user.coupons.get(before).couponId);
        assertEquals(detail.getString(R.string.txt_success), ShadowToast.getTextOfLatestToast());
        // Once taken, the row shows the received label.
        assertNotNull(Screens.holding(rows, detail.getString(R.string.received)));
    }

    @Test
    public void aGuestTappingACouponIsSentToSignIn() throws Exception {
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        AppDriver.click(couponRows(detail).getChildAt(0));
        LoginActivity login = app.follow(LoginActivity.class);
        // The sign-in screen is told which page sent it.
        assertEquals("/goods/detail", login.getIntent().getStringExtra("page_from"));
    }

    @Test
    public void aCouponTakenAgainNoneLeftOrExpiredShowsTheServersMessage() throws Exception {
        ShopState state = shop.state();
        // A new user, whose first tap takes the coupon so that the second tap is refused by the
        // server.
        AppDriver.signedInUser("detail-coupon-codes@example.com");
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        RecyclerView rows = couponRows(detail);
        AppDriver.click(rows.getChildAt(0));
        Thread.sleep(1100);
        AppDriver.click(rows.getChildAt(0));
        AppDriver.waitFor(() -> "You have already collected this coupon".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You have already collected this coupon", ShadowToast.getTextOfLatestToast());

        // The coupon offered by the second row. Its fields are reached by reflection, and the old
        // values are kept for finally.
        Object coupon = Screens.coupon(state, 4);
        Field gets = Screens.couponField(state, 4, "getsTotal");
        Field end = Screens.couponField(state, 4, "endTime");
        int getsTotal = gets.getInt(coupon);
        long endTime = end.getLong(coupon);
        try {
            // Setting the taken total to the amount leaves none, so the server answers that the
            // coupon has run out.
            gets.setInt(coupon, Screens.couponField(state, 4, "amount").getInt(coupon));
            Thread.sleep(1100);
            AppDriver.click(rows.getChildAt(1));
            AppDriver.waitFor(() -> "This coupon has run out".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("This coupon has run out", ShadowToast.getTextOfLatestToast());
            assertNotNull(Screens.holding(rows, detail.getString(R.string.finished)));

            // An end time one millisecond ago makes the coupon expired.
            end.setLong(coupon, System.currentTimeMillis() - 1);
            Thread.sleep(1100);
            AppDriver.click(rows.getChildAt(1));
            AppDriver.waitFor(() -> "This coupon has expired".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("This coupon has expired", ShadowToast.getTextOfLatestToast());
            assertNotNull(Screens.holding(rows, detail.getString(R.string.expired)));
        } finally {
            // Restores both fields so later tests see the coupon as before.
            gets.setInt(coupon, getsTotal);
            end.setLong(coupon, endTime);
        }
    }

    @Test
    public void shareOffersFacebookGoogleAndTwitterWithTheProductsLink() throws Exception {
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        AppDriver.click(detail.findViewById(R.id.share));
        ShareDialogFragment share = Screens.fragment(detail, ShareDialogFragment.class);
        assertNotNull("the share sheet opens", share);
        // The share link is the server's base url plus this product's page fragment.
        String url = shop.baseUrl() + "#/goodsdetail?goodId=101&isopen=1";
        assertEquals(url, share.getArguments().getString("url"));
        View sheet = share.getDialog().getWindow().getDecorView();
        assertNotNull(Screens.holding(sheet, detail.getString(R.string.facebook)));
        assertNotNull(Screens.holding(sheet, detail.getString(R.string.login_google_plus)));
        View twitter = Screens.holding(sheet, detail.getString(R.string.twitter));
        // The label is a child inside the share item, so the test climbs to the enclosing
        // ShareView and taps that.
        while (!(twitter instanceof ShareView)) {
            twitter = (View) twitter.getParent();
        }
        AppDriver.click(twitter);
        // Sharing to Twitter starts a plain send intent whose text is the same link.
        Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals(url, tweet.getStringExtra(Intent.EXTRA_TEXT));

        // Facebook's share dialog opens its own screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        View facebook = Screens.holding(sheet, detail.getString(R.string.facebook));
        while (!(facebook instanceof ShareView)) {
            facebook = (View) facebook.getParent();
        }
        AppDriver.click(facebook);
        assertEquals(com.facebook.FacebookActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartIconOpensTheCartScreenWhichChangesAndChecksOutTheSameCart() throws Exception {
        ShopState.User user = AppDriver.signedInUser("detail-cart@example.com");
        // Puts two of one SKU in the server cart before the screen loads it.
        user.cart.put("P103_WHT", 2);
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        AppDriver.click(detail.findViewById(R.id.fl_detail_cart));
        CartActivity cart = app.follow(CartActivity.class);
        AppDriver.waitFor(() -> false);
        RecyclerView lines = cart.findViewById(R.id.rv_content);
        // Scrolls to the top and idles, so the product's row is laid out before it is searched.
        lines.scrollToPosition(0);
        AppDriver.idle();
        AppDriver.click(AppDriver.row(AppDriver.findText(lines, "Silk Blouse")).findViewById(R.id.item_count_alter_add));
        AppDriver.waitFor(() -> "207.00 SAR".contentEquals(((TextView) cart.findViewById(R.id.tv_sub_total)).getText()));
        // The server cart follows the plus tap, going from 2 to 3.
        assertEquals(3, (int) user.cart.get("P103_WHT"));
        AppDriver.click(cart.findViewById(R.id.tv_cart_check_out));
        // Check-out starts the order confirmation screen.
        assertEquals(ConfirmOrderActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeartAddsToAndRemovesFromTheServersWishList() throws Exception {
        ShopState.User user = AppDriver.signedInUser("detail-heart@example.com");
        NewGoodDetailActivity detail = Screens.openFromHome(app, "Floral Summer Dress");
        SparkButton heart = detail.findViewById(R.id.sb_heart);
        AppDriver.click(heart);
        // Each tap waits for the server's wish list to change before the heart's state is checked.
        AppDriver.waitFor(() -> user.wishList.contains(101));
        assertEquals(List.of(101), user.wishList);
        assertTrue(heart.isChecked());
        AppDriver.click(heart);
        AppDriver.waitFor(() -> user.wishList.isEmpty());
        assertTrue(user.wishList.isEmpty());
        assertFalse(heart.isChecked());
    }
}
