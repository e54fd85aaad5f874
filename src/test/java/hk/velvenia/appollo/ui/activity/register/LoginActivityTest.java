package hk.velvenia.appollo.ui.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.baozi.application.MVPApplication;
import com.google.gson.JsonObject;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.testing.ShopTestSupport;
import hk.velvenia.appollo.ui.activity.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * Sign-in as push messages and coupons ask for it: with the page to go on to in login_push_from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginActivityTest.App.class)
public class LoginActivityTest {

    /** The app's preferences helpers need an MVPApplication. */
    public static class App extends MVPApplication {
    }

    private final List<JsonObject> uploadedCarts = Collections.synchronizedList(new ArrayList<>());
    private ShopServer server;

    @Before
    public void setUp() {
        ScreenTestSupport.setUp();
        server = ShopTestSupport.server();
        // The sign-in and cart upload as the server answers them (its state keeps the accounts).
        server.route("v1/user/login", request -> {
            ShopState.User user = request.state.userByEmail(request.string("userName", ""));
            if (user == null || !user.password.equals(request.string("password", ""))) {
                throw new ShopServer.ApiError(1001, "Wrong email or password");
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("userId", String.valueOf(user.userId));
            profile.addProperty("accessToken", request.state.signIn(user));
            profile.addProperty("userName", user.email);
            profile.addProperty("displayName", user.displayName);
            profile.addProperty("birthday", 0);
            profile.addProperty("age", 0);
            profile.addProperty("countryId", 0);
            return profile;
        });
        server.route("v1/cart/batch-add", request -> {
            uploadedCarts.add(request.body);
            return null;
        });
    }

    @After
    public void tearDown() {
        ScreenTestSupport.tearDown();
    }

    @Test
    public void signingInStoresTheAccountSendsTheGuestCartUpAndGoesOnToThePushedPage() throws Exception {
        ShopState.User sara = server.state().register("sara@example.com", "secret1");
        sara.displayName = "Sara";
        DaoManager.getInstance().addCartSku("SKU-RED-M", 2);

        LoginActivity screen = ScreenTestSupport.open("/app/login", LoginActivity.class, new Intent()
                .putExtra("login_push_from", "/app/user/info")
                .putExtra("page_from", "push"));
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tl_login)).getTabCount());
        assertNotNull(screen.findViewById(R.id.tv_login_facebook));
        ((EditText) screen.findViewById(R.id.et_login_email)).setText("sara@example.com");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("secret1");
        screen.findViewById(R.id.bt_login_sign_in).performClick();

        assertEquals(sara.token, MVPApplication.getString2("accessToken", ""));
        assertEquals(String.valueOf(sara.userId), MVPApplication.getString2("userId", ""));
        assertEquals("sara@example.com", MVPApplication.getString2("userName", ""));
        assertEquals("Sara", MVPApplication.getString2("displayName", ""));
        assertEquals(0, MVPApplication.getInt2("login_source", -1));

        assertEquals(1, uploadedCarts.size());
        JsonObject line = uploadedCarts.get(0).getAsJsonArray("skuList").get(0).getAsJsonObject();
        assertEquals("SKU-RED-M", line.get("sku").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertTrue(DaoManager.getInstance().getCartSkus().isEmpty());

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

        assertEquals("", MVPApplication.getString2("accessToken", ""));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aSignedInUserIsSentStraightOnToThePushedPage() throws Exception {
        MVPApplication.saveString("accessToken", "token-of-an-earlier-sign-in");
        LoginActivity screen = ScreenTestSupport.open("/app/login", LoginActivity.class, new Intent()
                .putExtra("login_push_from", "/app/user/info")
                .putExtra("page_from", "push"));

        Intent next = ScreenTestSupport.nextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("page_from"));
        assertTrue(screen.isFinishing());
    }
}
