/*
 * Smoke-tests every activity in the manifest. Each one is built from an explicit intent carrying
 * the extras its callers always pass, set up, checked for views under its content frame, and torn
 * down. Failures are collected rather than thrown, so one run reports every broken screen along
 * with any exception from its setup. The shop server starts before the class so the app's requests
 * have somewhere to go, and process state is reset after each test.
 */
package hk.velvenia.appollo.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ShopTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every screen the manifest registers opens on the running app and shows its views. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    @BeforeClass
    public static void startShop() {
        // Started before any Application is built, so the base URL property is already set.
        ShopTestSupport.server();
        ShopTestSupport.resetProcessState();
    }

    @After
    public void tearDown() {
        ShopTestSupport.resetProcessState();
    }

    /**
     * Counts the view and every descendant. Example: a content frame holding one layout with two
     * text views gives 1 + 1 + 2 = 4.
     */
    private static int countViews(View view) {
        int count = 1;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /** The extras without which a screen's callers never open it. */
    private static void addCallerExtras(String screen, Intent intent) {
        // Matches on the simple class name after the last dot, so a screen of that name in any
        // package gets the same extras.
        switch (screen.substring(screen.lastIndexOf('.') + 1)) {
            case "GoodsSpecialTopicActivity":
                // Both extras are strings, not numbers.
                intent.putExtra("type", "2").putExtra("content", "1");
                break;
            case "ConfirmOrderActivity":
                // An empty list of cart details: the screen opens with nothing selected.
                intent.putExtra("select_goods", new ArrayList<CartDetail>());
                break;
            case "ReviewPublishActivity":
                intent.putStringArrayListExtra("orderList", new ArrayList<>(List.of("1")));
                break;
            case "ImageDetailActivity":
                // The image URL points at the shop server, so loading it stays local.
                intent.putStringArrayListExtra("image_urls", new ArrayList<>(List.of(ShopTestSupport.server().baseUrl() + "img/p1.png")));
                break;
            case "GoodsCategoryActivity":
                intent.putExtra("category_id", 1).putExtra("category_name", "Women");
                break;
            case "CountryIndexActivity":
                // The title goes in as a string resource id, an int, not as text.
                intent.putExtra("title", R.string.country_title);
                break;
            default:
        }
    }

    @Test
    public void everyRegisteredScreenInflatesItsLayout() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            // Names are fully qualified, so the prefix matches the whole package tree.
            if (screen.name.startsWith("com.facebook.")) {
                continue; // a library's screen, started by its share dialog
            }
            Class<? extends Activity> type;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> found = (Class<? extends Activity>) Class.forName(screen.name);
                type = found;
            } catch (ClassNotFoundException e) {
                // A manifest entry without a class is reported and the loop goes on.
                failures.add(screen.name + ": no such class");
                continue;
            }
            // An explicit component, with the package taken from the running app.
            Intent intent = new Intent().setComponent(new ComponentName(pkg, screen.name));
            addCallerExtras(screen.name, intent);
            // The layouts are in place once the screen is set up; what the server's answers do
            // next is the jobs' tests' concern.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Throwable problem = null;
            try {
                // Anything thrown, errors included, is kept for the report. buildActivity already
                // made the activity, so its views are still checked.
                controller.setup();
            } catch (Throwable t) {
                problem = t;
            }
            View content = controller.get().findViewById(android.R.id.content);
            // Fewer than two means only the content frame itself: no layout was put in it.
            if (content == null || countViews(content) < 2) {
                failures.add(screen.name + ": no views" + (problem == null ? "" : " (" + problem + ")"));
            }
            try {
                // Teardown errors are ignored so one screen cannot stop the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // A screen that finished itself is already gone.
            }
        }
        // The closed screens' answers arrive here, not in the next test.
        AppDriver.waitFor(() -> false);
        // The failures are joined one per line into the assertion message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
