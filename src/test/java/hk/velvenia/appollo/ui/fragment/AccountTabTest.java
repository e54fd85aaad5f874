/*
 * Exercises the account tab from the app's start against the shop server: signing up and in,
 * refusals caught by the screen or sent by the server, third-party sign-in, signing out from the
 * profile and from settings, the order badges, the FAQ page and the contact form. Each test
 * launches the app on tab 4 through a fresh AppDriver, acts through real clicks, and then compares
 * the app's stored preferences with the server's ShopState. The server is started once for the
 * class, and each driver is closed after its test.
 */
package hk.velvenia.appollo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.facebook.login.FacebookLoginStandIn;
import com.talratra.third.platform.PlatformConfig;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;
import hk.velvenia.appollo.ui.activity.user.ContactSuccessActivity;
import hk.velvenia.appollo.ui.activity.user.ContactUsActivity;
import hk.velvenia.appollo.ui.activity.user.UserInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopState;

/** The account tab from the app's start: sign up, sign in, sign out and the contact form. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private static ShopServer shop;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        // Started before any app launch, so the app reads a working server address.
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Launches the app and opens the account tab. */
    private View accountTab() throws InterruptedException {
        MainActivity main = app.launchOnTab(4);
        // The account fragment is registered under its simple class name as tag.
        return main.getSupportFragmentManager().findFragmentByTag(NewAccountFragment.class.getSimpleName()).getView();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** ARouter runs its interceptors on its own thread before it starts the screen. */
    private static void awaitStart() throws InterruptedException {
        // The application shadow records every started activity; each settle gives the router a
        // chance to finish. After 60 rounds the loop gives up without failing, and later steps
        // then report the missing screen.
        org.robolectric.shadows.ShadowApplication started =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 60 && started.peekNextStartedActivity() == null; i++) {
            AppDriver.settle();
        }
    }

    private static String stored(String key) {
        // A missing key reads as "", so the signed-out checks compare against the empty string.
        return MVPApplication.getString(key, "");
    }

    @Test
    public void aGuestSignsUpFromTheAccountTabAndSeesTheirNameAndNewUserCoupons() throws Exception {
        View tab = accountTab();
        // A guest sees the sign-in prompt and not the signed-in header.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_sign_in).getVisibility());

        AppDriver.click(tab.findViewById(R.id.tv_account_sign_in));
        LoginActivity login = app.follow(LoginActivity.class);
        type(login, R.id.et_register_email, "nora@example.com");
        type(login, R.id.et_register_password, "secret7");
        type(login, R.id.et_register_confirm, "secret7");
        AppDriver.click(login.findViewById(R.id.bt_register_sign_up));
        // A saved token is the sign that sign-up has finished.
        AppDriver.waitFor(() -> !stored("accessToken").isEmpty());

        ShopState.User nora = shop.state().userByEmail("nora@example.com");
        assertNotNull(nora);
        assertEquals(nora.token, stored("accessToken"));
        // The user id is stored as its decimal string.
        assertEquals(String.valueOf(nora.userId), stored("userId"));
        assertEquals("nora@example.com", stored("userName"));
        // The display name is the part of the e-mail before the @, here "nora".
        assertEquals("nora", stored("displayName"));

        // A new account starts the main screen again on its account tab.
        MainActivity main = app.follow(MainActivity.class);
        // This is a new MainActivity, so its fragment must be looked up again.
        View tab2 = main.getSupportFragmentManager().findFragmentByTag(NewAccountFragment.class.getSimpleName()).getView();
        assertEquals(View.VISIBLE, tab2.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals("nora", ((TextView) tab2.findViewById(R.id.tv_account_name)).getText().toString());
        TextView coupons = tab2.findViewById(R.id.tv_coupon);
        // The badge stays null until the coupons arrive from the server.
        AppDriver.waitFor(() -> AppDriver.badge(coupons) != null);
        // The new-user pack the server gave the account.
        assertEquals(String.valueOf(nora.coupons.size()), AppDriver.badge(coupons));
    }

    @Test
    public void theOrderEntriesShowTheCountsOfTheUsersOrders() throws Exception {
        ShopState.User user = AppDriver.signedInUser("counts.tab@example.com");
        shop.state().newOrder(user);
        shop.state().newOrder(user);
        // Orders are made with a status counted as unpaid, so two plain orders and one shipped
        // order give badges of 2 and 1.
        shop.state().newOrder(user).status = ShopState.SHIPPED;
        View tab = accountTab();
        AppDriver.waitFor(() -> AppDriver.badge(entry(tab, R.string.unpaid)) != null);
        // The first badge can arrive before the others; a second of frames lets every badge be
        // bound.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals("2", AppDriver.badge(entry(tab, R.string.unpaid)));
        assertEquals("1", AppDriver.badge(entry(tab, R.string.shipped)));
        // A status with no orders shows no badge at all.
        assertNull(AppDriver.badge(entry(tab, R.string.preparing)));
    }

    /** The icon of the order entry with the text. */
    private static View entry(View tab, int text) {
        // Finds the label by its text inside the list, then the icon that sits beside it in the
        // same parent.
        View label = AppDriver.findText(tab.findViewById(R.id.rv_content), tab.getContext().getString(text));
        return ((View) label.getParent()).findViewById(R.id.img);
    }

    @Test
    public void signInIsRefusedWithTheServersMessageAndBadFieldsAreCaughtFirst() throws Exception {
        shop.state().register("omar.tab@example.com", "secret2");
        View tab = accountTab();
        AppDriver.click(tab.findViewById(R.id.tv_account_sign_in));
        LoginActivity login = app.follow(LoginActivity.class);

        type(login, R.id.et_login_email, "omar.tab@example.com");
        type(login, R.id.et_login_password, "secret9");
        // The right address with a wrong password gets the server's message.
        assertEquals("Wrong e-mail or password", AppDriver.clickForToast(login.findViewById(R.id.bt_login_sign_in)));

        type(login, R.id.et_login_email, "nobody.tab@example.com");
        // An unknown address gets a different message from the server.
        assertEquals("No account uses this e-mail", AppDriver.clickForToast(login.findViewById(R.id.bt_login_sign_in)));

        type(login, R.id.et_login_email, "omar.tab@");
        AppDriver.click(login.findViewById(R.id.bt_login_sign_in));
        // A malformed address is refused by the screen itself with its own string.
        assertEquals(login.getString(R.string.contact_email_error_hint), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_email, "omar.tab@example.com");
        type(login, R.id.et_login_password, "abc");
        AppDriver.click(login.findViewById(R.id.bt_login_sign_in));
        // Passwords shorter than 6 characters are refused by the screen.
        assertEquals(login.getString(R.string.login_password_short, 6), ShadowToast.getTextOfLatestToast());

        // Signing up with a taken address, and mismatched passwords.
        type(login, R.id.et_register_email, "omar.tab@example.com");
        type(login, R.id.et_register_password, "secret3");
        type(login, R.id.et_register_confirm, "secret4");
        AppDriver.click(login.findViewById(R.id.bt_register_sign_up));
        // The mismatch is caught on the screen, before the taken address ever reaches the server.
        assertEquals(login.getString(R.string.login_password_mismatch), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_register_confirm, "secret3");
        // With matching passwords the request goes out, and the server refuses the taken address.
        assertEquals("This e-mail is already registered", AppDriver.clickForToast(login.findViewById(R.id.bt_register_sign_up)));

        // After every refusal nothing is stored and the screen stays open.
        assertEquals("", stored("accessToken"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordAndThirdPartySignIn() throws Exception {
        shop.state().register("lina.tab@example.com", "secret5");
        View tab = accountTab();
        AppDriver.click(tab.findViewById(R.id.tv_account_sign_in));
        LoginActivity login = app.follow(LoginActivity.class);

        type(login, R.id.et_login_email, "lina.tab@example.com");
        // The typed address is used by the forgot-password dialog, whose positive button sends the
        // request.
        AppDriver.click(login.findViewById(R.id.tv_login_forgot));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_forgot_sent), AppDriver.clickForToast(
                ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)));

        // Facebook refuses this sign-in: the screen says so and nobody is signed in.
        FacebookLoginStandIn.refuseNextLogIn(false);
        AppDriver.click(login.findViewById(R.id.tv_login_facebook));
        // The failure message names the platform that failed.
        assertEquals(login.getString(R.string.login_third_party_failed, "Facebook"), ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("accessToken"));

        // Google signs its account in; the server makes it a new account, shown on the account tab.
        AppDriver.click(login.findViewById(R.id.tv_login_google));
        // A successful sign-in starts MainActivity again.
        MainActivity main = app.follow(MainActivity.class);
        ShopState.User google = shop.state().userByToken(stored("accessToken"));
        // An account made from a Google sign-in gets an e-mail starting with "google-".
        assertTrue(google.email.startsWith("google-"));
        // The login source is saved as the platform's ordinal plus one.
        assertEquals(PlatformConfig.Type.GOOGLE.ordinal() + 1, MVPApplication.getInt("login_source", -1));
        View signedIn = main.getSupportFragmentManager().findFragmentByTag(NewAccountFragment.class.getSimpleName()).getView();
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals(google.displayName, ((TextView) signedIn.findViewById(R.id.tv_account_name)).getText().toString());
    }

    @Test
    public void signingOutFromTheProfileClearsTheAccountAndTheToken() throws Exception {
        ShopState.User sami = AppDriver.signedInUser("sami.tab@example.com");
        View tab = accountTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_sign_in).getVisibility());
        AppDriver.click(tab.findViewById(R.id.user_head));
        UserInfoActivity profile = app.follow(UserInfoActivity.class);
        // The token is kept before signing out so the server can be checked for it afterwards.
        String token = sami.token;

        AppDriver.click(profile.findViewById(R.id.bt_user_info_logout));
        AppDriver.waitFor(profile::isFinishing);

        assertTrue(profile.isFinishing());
        for (String key : new String[] {"accessToken", "userId", "userName", "displayName"}) {
            // The key is passed as the message, so a failure names the field that was not cleared.
            assertEquals(key, "", stored(key));
        }
        // Signing out also drops the token on the server.
        assertNull(shop.state().userByToken(token));
    }

    @Test
    public void theFaqOpensItsPageAndSettingsSignsOut() throws Exception {
        ShopState.User rana = AppDriver.signedInUser("rana.tab@example.com");
        String token = rana.token;
        View tab = accountTab();
        // The rows are bound again when the badges arrive, so the list is allowed to settle before
        // it is searched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.support.v7.widget.RecyclerView items = tab.findViewById(R.id.rv_content);
        View faq = AppDriver.findText(items, tab.getContext().getString(R.string.faq));
        // Climbs from the label to the list's direct child, the row that takes the click.
        while (faq.getParent() != items) {
            faq = (View) faq.getParent();
        }
        AppDriver.click(faq);
        com.baozi.ui.SimpleWebActivity page = app.follow(com.baozi.ui.SimpleWebActivity.class);
        // The page address and its title are both passed to the web screen as extras.
        assertTrue(page.getIntent().getStringExtra("url").contains("/personalcenter/faq/"));
        assertEquals(page.getString(R.string.faq), page.getIntent().getStringExtra("title"));

        AppDriver.click(tab.findViewById(R.id.iv_set));
        hk.velvenia.appollo.ui.activity.setting.SettingActivity settings =
                app.follow(hk.velvenia.appollo.ui.activity.setting.SettingActivity.class);
        AppDriver.click(settings.findViewById(R.id.tv_setting_sign_out));
        android.support.v7.app.AlertDialog confirm =
                (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only the positive button of the confirmation dialog signs the user out.
        AppDriver.click(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppDriver.waitFor(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertEquals("", stored("accessToken"));
        assertEquals("", stored("userId"));
        // Signing out from settings drops the server token as well as clearing the stored values.
        assertNull(shop.state().userByToken(token));
    }

    @Test
    public void contactUsSendsTheMessageToTheShop() throws Exception {
        AppDriver.signedInUser("hala.tab@example.com");
        View tab = accountTab();
        android.support.v7.widget.RecyclerView items = tab.findViewById(R.id.rv_content);
        // The rows are bound again when the badges arrive; the next frames lay them out.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View row = AppDriver.findText(items, tab.getContext().getString(R.string.contact_us));
        while (row.getParent() != items) {
            row = (View) row.getParent();
        }
        AppDriver.click(row);
        // The contact row opens its screen through the router, so the test waits for the start
        // before following it.
        awaitStart();
        ContactUsActivity contact = app.follow(ContactUsActivity.class);
        AppDriver.waitFor(() -> ((TextView) contact.findViewById(R.id.tv_contact_us_phone)).length() > 0);
        // The shop's phone numbers come from the server and are shown one per line.
        assertEquals("+966 11 000 0001\n+966 11 000 0002",
                ((TextView) contact.findViewById(R.id.tv_contact_us_phone)).getText().toString());
        // Counting first keeps the check independent of messages sent by earlier tests.
        int before = shop.state().contactMessages.size();

        type(contact, R.id.et_contact_us_title, "Late parcel");
        type(contact, R.id.et_contact_us_content, "My parcel has not arrived yet.");
        AppDriver.click(contact.findViewById(R.id.bt_contact_us_submit));
        // Reaching the success screen shows the server accepted the message.
        app.follow(ContactSuccessActivity.class);

        assertEquals(before + 1, shop.state().contactMessages.size());
        // The new message sits at the index equal to the earlier count.
        com.google.gson.JsonObject sent = shop.state().contactMessages.get(before);
        assertEquals("Late parcel", sent.get("title").getAsString());
        // The e-mail is the signed-in user's address; no e-mail field is filled in on the form.
        assertEquals("hala.tab@example.com", sent.get("email").getAsString());
    }
}
