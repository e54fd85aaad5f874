/*
 * Opens UserInfoActivity directly by its route, after seeding a user into the shop server and
 * saving that user's token, and checks that each field on the screen shows the server's value.
 * ScreenTestSupport is set up before each test; after it the screens are torn down and the process
 * state is reset.
 */
package hk.velvenia.appollo.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.testing.ShopTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * The profile and contact screens, opened by their routes as the account tab opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /** The shop server the app's requests go to, started before the app reads its address. */
    @BeforeClass
    public static void startShop() {
        // Only the start matters here; the returned server is fetched again per test in setUp.
        AppDriver.shop();
    }

    private ShopServer server;

    @Before
    public void setUp() {
        ScreenTestSupport.setUp();
        // The same server instance that AppDriver started.
        server = ShopTestSupport.server();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.tearDown();
        // Clears process state, including the token saved below, so the next test starts signed
        // out.
        ShopTestSupport.resetProcessState();
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() throws Exception {
        ShopState.User sara = server.state().register("sara.profile@example.com", "secret1");
        sara.displayName = "Sara";
        // The second gender option.
        sara.sex = true;
        sara.countryId = 18760;
        sara.country = "Saudi Arabia";
        // Saving the token under accessToken signs the app in before the screen opens.
        MVPApplication.saveString("accessToken", server.state().signIn(sara));
        UserInfoActivity screen = ScreenTestSupport.open("/app/user/info", UserInfoActivity.class, new Intent());

        assertEquals("Sara", screen.tvDisplayName.getText().toString());
        // sex true is shown as the second entry of the gender array.
        assertEquals(screen.getResources().getStringArray(R.array.user_info_gender)[1], screen.tvGender.getText().toString());
        // No birthday was set, so the field stays empty.
        assertEquals("", screen.tvBirthday.getText().toString());
        assertEquals("Saudi Arabia", screen.tvCountry.getText().toString());
        assertEquals("sara.profile@example.com", screen.tvEmail.getText().toString());
        assertNotNull(screen.findViewById(R.id.ll_user_info_change_password));
        assertNotNull(screen.findViewById(R.id.bt_user_info_logout));
    }

}
