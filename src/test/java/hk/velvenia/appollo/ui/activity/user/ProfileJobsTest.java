/*
 * Runs the whole app against the shop server: each test signs a user in, opens the profile from
 * account tab 4, and changes fields through the real screens or directly through the presenter.
 * After each change it reads the server's User record to confirm the value was kept. The server is
 * fetched once for the class, while a new AppDriver is made for each test and closed after it.
 * AppDriver.waitFor is used wherever a server round trip has to finish before an assertion can
 * run.
 */
package hk.velvenia.appollo.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.fragment.NewAccountFragment;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopState;

/** The profile (/app/user/info) from the account tab: each change is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Shared by all tests of the class; each test registers its own e-mail address, so their users
     * do not clash.
     */
    private static ShopServer shop;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        // Closes this test's app before the next test launches its own.
        app.close();
    }

    /**
     * The account fragment is found by the tag made from its simple class name, and tapping its
     * head picture opens the profile.
     */
    private UserInfoActivity openProfile() throws InterruptedException {
        MainActivity main = app.launchOnTab(4);
        View tab = main.getSupportFragmentManager().findFragmentByTag(NewAccountFragment.class.getSimpleName()).getView();
        AppDriver.click(tab.findViewById(R.id.user_head));
        UserInfoActivity profile = app.follow(UserInfoActivity.class);
        // The display name arrives from the server, so waiting for it ensures the profile has
        // loaded before any field is tapped.
        AppDriver.waitFor(() -> profile.tvDisplayName.length() > 0);
        return profile;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void genderBirthdayCountryAndAvatarAreSaved() throws Exception {
        ShopState.User user = AppDriver.signedInUser("profile.fields@example.com");
        UserInfoActivity profile = openProfile();
        // A new account's display name is the part of the e-mail before the @, here
        // "profile.fields".
        assertEquals("profile.fields", profile.tvDisplayName.getText().toString());

        // No gender yet: the second option is a change too.
        AppDriver.click(profile.findViewById(R.id.ll_user_info_gender));
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 is stored as sex TRUE and position 0 as FALSE.
        genders.getListView().performItemClick(null, 1, 1);
        AppDriver.waitFor(() -> user.sex != null);
        assertEquals(Boolean.TRUE, user.sex);
        AppDriver.click(profile.findViewById(R.id.ll_user_info_gender));
        genders = (AlertDialog) ShadowDialog.getLatestDialog();
        genders.getListView().performItemClick(null, 0, 0);
        // This waits for FALSE specifically, since sex is no longer null after the first choice.
        AppDriver.waitFor(() -> Boolean.FALSE.equals(user.sex));
        assertEquals(Boolean.FALSE, user.sex);

        // The date picker hands the chosen day to the presenter.
        long born = LocalDate.of(1990, 5, 14).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The picker is opened, but the test hands the day to the presenter directly as epoch
        // milliseconds of local midnight.
        AppDriver.click(profile.findViewById(R.id.ll_user_info_birthday));
        profile.getPresenter().onDateSelected(null, born);
        // A birthday of 0 means unset, so any other value shows the update has arrived.
        AppDriver.waitFor(() -> user.birthday != 0);
        assertEquals(born, user.birthday);
        // The stored milliseconds come back on screen as day/month/year.
        assertEquals("14/05/1990", profile.tvBirthday.getText().toString());

        // The country picker answers with the area chosen.
        AppDriver.click(profile.findViewById(R.id.ll_user_info_country));
        // The picker's intent is taken so the result can be delivered as the answer to that same
        // request.
        Intent picker = ScreenTestSupport.nextStartedActivity();
        Area country = new Area();
        country.setAreaId(18760);
        country.setName("Saudi Arabia");
        // The chosen Area travels under the "address_area" extra.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address_area", country));
        // The wait is on the name, but the id assertion after it relies on both arriving with the
        // same update.
        AppDriver.waitFor(() -> user.country != null);
        assertEquals(18760, user.countryId);
        assertEquals("Saudi Arabia", user.country);

        // The crop screen answers with the picture, which is uploaded and then served.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The presenter is called with this request code directly, with the bitmap under "data".
        profile.getPresenter().onActivityResult(55, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The "head" preference stays empty until the upload has finished.
        AppDriver.waitFor(() -> !MVPApplication.getString("head", "").isEmpty());
        assertNotNull(user.headPortrait);
        // The stored address is the server's portrait path followed by a query string.
        assertTrue(MVPApplication.getString("head", "").startsWith(user.headPortrait + "?"));
    }

    @Test
    public void nameAndPasswordAndEmailScreensWithTheirRefusals() throws Exception {
        ShopState.User user = AppDriver.signedInUser("profile.screens@example.com");
        UserInfoActivity profile = openProfile();

        AppDriver.click(profile.findViewById(R.id.ll_user_info_display_name));
        UserNameActivity name = app.follow(UserNameActivity.class);
        type(name, R.id.et_user_name, "Layla");
        AppDriver.click(name.findViewById(R.id.tv_user_name_save));
        // The name screen finishes only after the server accepts the new name.
        AppDriver.waitFor(name::isFinishing);
        assertEquals("Layla", user.displayName);
        assertEquals("Layla", MVPApplication.getString("displayName", ""));
        assertTrue(name.isFinishing());

        AppDriver.click(profile.findViewById(R.id.ll_user_info_change_password));
        // Changing the password opens the same UserNameActivity class, showing its password
        // fields.
        UserNameActivity password = app.follow(UserNameActivity.class);
        type(password, R.id.et_user_password_old, "wrong99");
        type(password, R.id.et_user_password_new, "newpass1");
        type(password, R.id.et_user_password_confirm, "newpass1");
        // clickForToast returns the server's refusal, and the stored password stays at secret1,
        // the one the signed-in user was given.
        assertEquals("The current password is wrong", AppDriver.clickForToast(password.findViewById(R.id.tv_user_name_save)));
        assertEquals("secret1", user.password);
        type(password, R.id.et_user_password_old, "secret1");
        AppDriver.click(password.findViewById(R.id.tv_user_name_save));
        AppDriver.waitFor(password::isFinishing);
        // On success the toast is the app's own string, not one sent by the server.
        assertEquals(password.getString(R.string.user_password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", user.password);

        AppDriver.click(profile.findViewById(R.id.ll_user_info_email));
        UserEmailActivity email = app.follow(UserEmailActivity.class);
        type(email, R.id.et_user_email, "layla@example.net");
        AppDriver.click(email.findViewById(R.id.tv_user_email_send));
        // The code exists on the server only once the code-sent toast has been shown.
        AppDriver.waitFor(() -> email.getString(R.string.user_email_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(user.emailCode);
        // Picks a code that differs from the real one: 111111 if the server's code is 000000,
        // otherwise 000000.
        type(email, R.id.et_user_email_code, "000000".equals(user.emailCode) ? "111111" : "000000");
        assertEquals("The verification code is wrong", AppDriver.clickForToast(email.findViewById(R.id.tv_user_email_save)));
        // A refused code leaves the screen open so the user can retry.
        assertFalse(email.isFinishing());
        type(email, R.id.et_user_email_code, user.emailCode);
        AppDriver.click(email.findViewById(R.id.tv_user_email_save));
        AppDriver.waitFor(email::isFinishing);
        assertEquals("layla@example.net", user.contactEmail);
        assertTrue(email.isFinishing());
    }
}
