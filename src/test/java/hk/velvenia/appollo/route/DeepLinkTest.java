/*
 * Launches MainActivity with two kinds of link intent and checks which screen it starts next
 * through ScreenTestSupport.nextStartedActivity. A visitor link carries a path, a bundle and a tab
 * position as extras. An app link is an ACTION_VIEW URI whose SecretKey is the MD5 hex of a fixed
 * prefix, the time and the URL-encoded Base64 content, built with link and md5Hex. A link with a
 * key computed from other text must start nothing.
 */
package hk.velvenia.appollo.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;

import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.goods.SalesPromotionActivity;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links that open the app: a visitor's page with its tab, and a signed app link through the router. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        // Starts the shop server; unlike the other tests, this class keeps no reference to it.
        AppDriver.shop();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aVisitorLinkOpensItsPageOverTheTabItAsksFor() throws Exception {
        Bundle goods = new Bundle();
        goods.putInt("product_id", 102);
        // The path names the goods detail screen, the bundle supplies its product id, and POSITION
        // selects the tab underneath it.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Constants.PATH_FROM_DEEP_LINK_VISITOR, "/goods/detail")
                .putExtra(Constants.BUNDLE_FROM_VISITOR, goods)
                .putExtra(Constants.POSITION, 2);
        MainActivity main = app.launch(link);

        Intent opened = ScreenTestSupport.nextStartedActivity();
        assertEquals(NewGoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102, opened.getIntExtra("product_id", 0));
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(2, bar.getCurrentSelectedPosition());
        // Tab 2 shows the fragment tagged "MainDealsFragment".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainDealsFragment").isVisible());
    }

    @Test
    public void aSignedAppLinkOpensItsRouteWithItsParamsAndAForgedOneNothing() throws Exception {
        // The ID, Content and URL fields arrive on the started screen as the "id", "content" and
        // "url" extras.
        String params = "{\"ID\":\"77\",\"Content\":\"spring\",\"URL\":\"http://127.0.0.1/sale\",\"AuxiliaryContent\":\"\"}";
        // NO_WRAP keeps line breaks out of the Base64 text that goes into the query.
        String content = Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String time = "1765700000";
        // The hash covers the URL-encoded form of the content, so any '+', '/' or '=' in the
        // Base64 text is encoded before hashing.
        String key = md5Hex("skybayapp" + time + URLEncoder.encode(content, "UTF-8"));

        app.launch(new Intent(Intent.ACTION_VIEW, link(content, time, key)));
        Intent opened = ScreenTestSupport.nextStartedActivity();
        assertEquals(SalesPromotionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sale", opened.getStringExtra("url"));
        assertEquals("77", opened.getStringExtra("id"));
        assertEquals("spring", opened.getStringExtra("content"));
        // Closes the first link's screens so that the second launch is checked on its own.
        app.closeScreens();

        // Same content and time but a key hashed from other text, so no screen is started.
        app.launch(new Intent(Intent.ACTION_VIEW, link(content, time, md5Hex("forged"))));
        assertNull(ScreenTestSupport.nextStartedActivity());
    }

    private static Uri link(String content, String time, String key) {
        // Uri.Builder encodes each query value, and the app reads them back by the names Content,
        // Time and SecretKey.
        return new Uri.Builder().scheme("app").authority("skybayapp").path("/web/details")
                .appendQueryParameter("Content", content).appendQueryParameter("Time", time)
                .appendQueryParameter("SecretKey", key).build();
    }

    private static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) treats the digest as positive, and %032x pads it with leading zeros to
        // always give 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
