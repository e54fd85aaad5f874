/*
 * Signs in through LoginActivity opened by its route, against the shop server started for the
 * class, and checks what the app stores and sends. ScreenTestSupport prepares and tears down the
 * screen environment around each test. The process state is reset afterwards so stored preferences
 * and local data do not carry into the next test. The tests cover a successful sign-in that
 * uploads the guest's local cart and wish list and goes on to the page named in login_push_from, a
 * wrong password, and a user who already holds a token.
 */
package hk.velvenia.appollo.ui.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.baozi.application.MVPApplication;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.testing.ShopTestSupport;
import hk.velvenia.appollo.ui.activity.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * Sign-in as push messages and coupons ask for it: with the page to go on to in login_push_from.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The shop server the app's requests go to, started before the app reads its address. */
    @BeforeClass
    public static void startShop() {
        AppDriver.shop();
    }

    private ShopServer server;

    @Before
    public void setUp() {
        ScreenTestSupport.setUp();
        // The same server startShop started; tests register users through its state.
        server = ShopTestSupport.server();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.tearDown();
        ShopTestSupport.resetProcessState();
    }

    @Test
    public void signingInStoresTheAccountSendsTheGuestCartAndWishListUpAndGoesOnToThePushedPage() throws Exception {
        ShopState.User sara = server.state().register("sara@example.com", "secret1");
        sara.displayName = "Sara";
        // Stored locally before sign-in, as a guest's cart line and wish-list product, so the test
        // can see them sent up.
        DaoManager.getInstance().addCartSku("P101_RED_M", 2);
        DaoManager.getInstance().addCollectProduct(104);

        LoginActivity screen = ScreenTestSupport.open("/app/login", LoginActivity.class, new Intent()
                .putExtra("login_push_from", "/app/user/info")
                .putExtra("page_from", "push"));
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tl_login)).getTabCount());
        assertNotNull(screen.findViewById(R.id.tv_login_facebook));
        ((EditText) screen.findViewById(R.id.et_login_email)).setText("sara@example.com");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("secret1");
        screen.findViewById(R.id.bt_login_sign_in).performClick();

        // The preferences now hold the server user's token, id, email and display name, and
        // login_source is stored as 0 for this email and password sign-in.
        assertEquals(sara.token, MVPApplication.getString("accessToken", ""));
        assertEquals(String.valueOf(sara.userId), MVPApplication.getString("userId", ""));
        assertEquals("sara@example.com", MVPApplication.getString("userName", ""));
        assertEquals("Sara", MVPApplication.getString("displayName", ""));
        assertEquals(0, MVPApplication.getInt("login_source", -1));

        // The upload finishes after the click returns; the local cart is empty once it is done, so
        // the server's copy is checked only after that.
        AppDriver.waitFor(() -> DaoManager.getInstance().getCartSkus().isEmpty());
        assertEquals(Integer.valueOf(2), sara.cart.get("P101_RED_M"));
        assertTrue(DaoManager.getInstance().getCartSkus().isEmpty());
        assertTrue("the guest's wish list is on the server", sara.wishList.contains(104));

        // The next screen started is the one named by login_push_from.
        Intent next = ScreenTestSupport.nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheGuestOnTheScreen() throws Exception {
        server.state().register("omar@example.com", "secret2");
        LoginActivity screen = ScreenTestSupport.open("/app/login", LoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_login_email)).setText("omar@example.com");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("secret9");
        screen.findViewById(R.id.bt_login_sign_in).performClick();

        // Nothing was stored, so the default "" comes back.
        assertEquals("", MVPApplication.getString("accessToken", ""));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aSignedInUserIsSentStraightOnToThePushedPage() throws Exception {
        // Only an access token is stored; no user with it exists on the server.
        MVPApplication.saveString("accessToken", "token-of-an-earlier-sign-in");
        LoginActivity screen = ScreenTestSupport.open("/app/login", LoginActivity.class, new Intent()
                .putExtra("login_push_from", "/app/user/info")
                .putExtra("page_from", "push"));

        Intent next = ScreenTestSupport.nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // page_from is passed on to the page the screen goes to.
        assertEquals("push", next.getStringExtra("page_from"));
        assertTrue(screen.isFinishing());
    }
}
