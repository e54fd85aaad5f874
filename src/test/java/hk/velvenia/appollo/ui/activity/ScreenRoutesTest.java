/*
 * Opens screens through the router inside the application that ScreenTestApp starts, then checks
 * what each screen shows or starts next. The helper open builds a navigation for a path and reads
 * the intent Robolectric recorded on the application instead of running it. It then checks which
 * class the router chose and drives that intent through a full activity lifecycle. The online
 * service screen is built directly. Every test relies on ScreenTestApp.onCreate having set up the
 * database, the network and the router before any screen is created.
 */
package hk.velvenia.appollo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.mvp.templet.TemplateActivity;
import com.baozi.ui.SimpleWebActivity;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.message.MessageActivity;
import hk.velvenia.appollo.ui.activity.goods.SalesPromotionActivity;
import hk.velvenia.appollo.ui.activity.user.ContactSuccessActivity;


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
        // Robolectric records started activities instead of running them, so the navigation leaves
        // its intent here. If the route started nothing, this is null and the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // any URL it loads exist when this returns.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String toolbarTitle(TemplateActivity<?> activity) {
        // The title view belongs to the toolbar helper's app bar, and its id comes from the
        // framework library's R class, not the app's.
        TextView title = activity.getToolbarHelper().findViewFromAppBar(com.baozi.frame.R.id.tv_title);
        return title.getText().toString();
    }

    @Test
    public void webDetailsOpenThePromotionPageUnderItsTitle() {
        Bundle extras = new Bundle();
        extras.putString("url", "https://www.store.example/promotion/summer");
        extras.putString("web_title", "Summer sale");
        // The route is a web details path, yet the router must pick SalesPromotionActivity; it is
        // held as SimpleWebActivity because only that class's web accessors are used.
        SimpleWebActivity page = open("/web/details", extras, SalesPromotionActivity.class);

        assertEquals("Summer sale", page.getTitleExtra());
        // The shadow web view keeps the last URL handed to loadUrl, which shows the url extra was
        // loaded unchanged.
        assertEquals("https://www.store.example/promotion/summer", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void onlineServiceLoadsItsPageWithTheUsersLanguageAndCurrency() {
        WebServiceActivity page = Robolectric.buildActivity(WebServiceActivity.class).setup().get();

        assertEquals(page.getString(R.string.account_online), page.getTitleExtra());
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page.getString(R.string.online_service_url)));
        // This only checks that these parameters appear together somewhere in the URL, not where
        // they sit in it.
        assertTrue(url, url.contains("lang=1&coinId=1&coinAb=SAR"));
    }

    @Test
    public void contactSuccessLeadsBackToTheMainScreen() {
        ContactSuccessActivity screen = open("/app/contact/success", new Bundle(), ContactSuccessActivity.class);

        screen.findView(R.id.tv_contact_success_home).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The class is plain Activity because ScreenTestApp returns Activity from
        // getMainActivityClass, so the button has started whatever the application names as its
        // main screen.
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messagesSayThereAreNone() {
        MessageActivity screen = open("/app/message", new Bundle(), MessageActivity.class);

        TextView empty = screen.findView(R.id.tv_message_empty);
        assertEquals(screen.getString(R.string.message_empty), empty.getText().toString());
    }
}
