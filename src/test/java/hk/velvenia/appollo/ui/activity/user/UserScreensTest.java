package hk.velvenia.appollo.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.testing.ShopTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The profile and contact screens, opened by their routes as the account tab opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserScreensTest.App.class)
public class UserScreensTest {

    /** The app's preferences helpers need an MVPApplication. */
    public static class App extends MVPApplication {
    }

    private ShopServer server;

    @Before
    public void setUp() {
        ScreenTestSupport.setUp();
        server = ShopTestSupport.server();
    }

    @After
    public void tearDown() {
        ScreenTestSupport.tearDown();
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() throws Exception {
        server.route("v1/userExpandInfo/getUserInfo", request -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("displayName", "Sara");
            // The second gender option.
            profile.addProperty("sex", true);
            profile.addProperty("birthday", 0);
            profile.addProperty("age", 0);
            profile.addProperty("countryId", 18760);
            profile.addProperty("country", "Saudi Arabia");
            profile.addProperty("email", "sara@example.com");
            return profile;
        });
        UserInfoActivity screen = ScreenTestSupport.open("/app/user/info", UserInfoActivity.class, new Intent());

        assertEquals("Sara", screen.tvDisplayName.getText().toString());
        assertEquals(screen.getResources().getStringArray(R.array.user_info_gender)[1], screen.tvGender.getText().toString());
        assertEquals("", screen.tvBirthday.getText().toString());
        assertEquals("Saudi Arabia", screen.tvCountry.getText().toString());
        assertEquals("sara@example.com", screen.tvEmail.getText().toString());
        assertNotNull(screen.findViewById(R.id.ll_user_info_change_password));
        assertNotNull(screen.findViewById(R.id.bt_user_info_logout));
    }

    @Test
    public void contactUsListsTheShopsNumbersAboveTheForm() throws Exception {
        server.route("v1/contactUs/contact/way", request -> {
            JsonObject way = new JsonObject();
            JsonArray phones = new JsonArray();
            phones.add("+966 11 000 0001");
            phones.add("+966 11 000 0002");
            way.add("contactPhones", phones);
            return way;
        });
        MVPApplication.saveString("userName", "sara@example.com");
        ContactUsActivity screen = ScreenTestSupport.open("/app/contact/us", ContactUsActivity.class, new Intent());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_contact_us_phone).getVisibility());
        assertEquals("+966 11 000 0001\n+966 11 000 0002",
                ((TextView) screen.findViewById(R.id.tv_contact_us_phone)).getText().toString());
        assertEquals("sara@example.com", ((TextView) screen.findViewById(R.id.et_contact_us_email)).getText().toString());
        assertNotNull(screen.findViewById(R.id.et_contact_us_title));
        assertNotNull(screen.findViewById(R.id.bt_contact_us_submit));
    }
}
