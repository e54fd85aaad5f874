package hk.velvenia.appollo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.mvp.templet.TemplateActivity;
import com.baozi.ui.SimpleWebActivity;
import com.example.lib_common_util.utils.zoom.ZoomAnimationUtils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.message.MessageActivity;
import hk.velvenia.appollo.ui.activity.goods.ImageDetailActivity;
import hk.velvenia.appollo.ui.activity.goods.SalesPromotionActivity;
import hk.velvenia.appollo.ui.activity.user.ContactSuccessActivity;
import hk.velvenia.appollo.ui.activity.user.UserEmailActivity;
import hk.velvenia.appollo.ui.activity.user.UserNameActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens the app opens by router path, opened the same way, and the online service page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ScreenRoutesTest {

    /**
     * Navigates to the path as the callers do and opens the screen the router chose. The green
     * channel leaves out the app's interceptor, which would hand the start to another thread.
     */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(String path, Bundle extras, Class<A> expected) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).with(extras).greenChannel().navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String toolbarTitle(TemplateActivity<?> activity) {
        TextView title = activity.getToolbarHelper().findViewFromAppBar(com.baozi.frame.R.id.tv_title);
        return title.getText().toString();
    }

    @Test
    public void webDetailsOpenThePromotionPageUnderItsTitle() {
        Bundle extras = new Bundle();
        extras.putString("url", "https://www.store.example/promotion/summer");
        extras.putString("web_title", "Summer sale");
        SimpleWebActivity page = open("/web/details", extras, SalesPromotionActivity.class);

        assertEquals("Summer sale", page.getTitleExtra());
        assertEquals("https://www.store.example/promotion/summer", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void onlineServiceLoadsItsPageWithTheUsersLanguageAndCurrency() {
        WebServiceActivity page = Robolectric.buildActivity(WebServiceActivity.class).setup().get();

        assertEquals(page.getString(R.string.account_online), page.getTitleExtra());
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page.getString(R.string.online_service_url)));
        assertTrue(url, url.contains("lang=1&coinId=1&coinAb=SAR"));
    }

    @Test
    public void imageDetailPagesThroughThePicturesFromTheTappedOne() {
        Bundle extras = new Bundle();
        extras.putStringArrayList("image_urls", new ArrayList<>(Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg")));
        extras.putInt("image_position", 1);
        extras.putParcelable("zoom_info", new ZoomAnimationUtils.ZoomInfo());
        ImageDetailActivity viewer = open("/app/image/detail", extras, ImageDetailActivity.class);

        ViewPager pager = viewer.findView(R.id.vp_image_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void userNameEditsTheDisplayNameOrThePassword() {
        MVPApplication.saveString("displayName", "Maryam");
        Bundle name = new Bundle();
        name.putInt("type", 0);
        UserNameActivity nameScreen = open("/app/user/name", name, UserNameActivity.class);
        assertEquals("Maryam", ((EditText) nameScreen.findView(R.id.et_user_name)).getText().toString());
        assertEquals(View.GONE, nameScreen.findView(R.id.ll_user_password).getVisibility());

        Bundle password = new Bundle();
        password.putInt("type", 1);
        UserNameActivity passwordScreen = open("/app/user/name", password, UserNameActivity.class);
        assertEquals(View.GONE, passwordScreen.findView(R.id.et_user_name).getVisibility());
        assertEquals(View.VISIBLE, passwordScreen.findView(R.id.et_user_password_confirm).getVisibility());
        assertEquals(passwordScreen.getString(R.string.user_password_title), toolbarTitle(passwordScreen));
    }

    @Test
    public void userEmailAsksForTheAddressAndItsCode() {
        UserEmailActivity screen = open("/app/user/email", new Bundle(), UserEmailActivity.class);

        assertTrue(screen.findView(R.id.et_user_email) instanceof EditText);
        assertTrue(screen.findView(R.id.et_user_email_code) instanceof EditText);
        assertTrue(screen.findView(R.id.tv_user_email_send).isClickable());
    }

    @Test
    public void contactSuccessLeadsBackToTheMainScreen() {
        ContactSuccessActivity screen = open("/app/contact/success", new Bundle(), ContactSuccessActivity.class);

        screen.findView(R.id.tv_contact_success_home).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messagesSayThereAreNone() {
        MessageActivity screen = open("/app/message", new Bundle(), MessageActivity.class);

        TextView empty = screen.findView(R.id.tv_message_empty);
        assertEquals(screen.getString(R.string.message_empty), empty.getText().toString());
    }
}
