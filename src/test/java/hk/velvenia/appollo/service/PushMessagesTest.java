/*
 * Feeds push messages to MessagingService and checks the results. It checks the posted
 * notification and its stack of intents, the in-app banner over the open screen, launches from a
 * tray message, red points stored through MessageDBManager, and the device registration sent at
 * launch and again by InstanceIDService. Messages are built by message, which fixes the title, and
 * are delivered by deliver as a messaging event intent. Each test starts from a launch through
 * AppDriver, which closes its screens afterwards.
 */
package hk.velvenia.appollo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Push messages, red points and the device's registration, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Used to read back the last device record the server received.
     */
    private static ShopServer shop;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * The type picks the target. Type 1 reads the content as a product id and the extension as a
     * SKU, and type 8 reads the content as a category id. The title is always "Weekend sale".
     */
    private static Map<String, String> message(String id, String type, String content, String extend) {
        Map<String, String> data = new HashMap<>();
        data.put("msgId", id);
        data.put("msgType", type);
        data.put("msgContent", content);
        data.put("msgContentExtend", extend);
        data.put("msgTitle", "Weekend sale");
        return data;
    }

    /** Hands a push to the messaging service as the system does: the data and the notification's title and body. */
    private static void deliver(Map<String, String> data, String body) {
        // The data goes in as extras next to the notification's title and body keys, the same way
        // a delivered message reaches the service.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        data.forEach(push::putExtra);
        push.putExtra("gcm.notification.title", data.get("msgTitle")).putExtra("gcm.notification.body", body);
        // Creates the service and passes the intent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);
        // Runs the work the service posted, such as showing the banner.
        AppDriver.idle();
    }

    @Test
    public void aNotificationIsPostedAndItsTapOrBannerOpensTheGoodsItNames() throws Exception {
        MainActivity main = app.launch();
        // Message id "7" becomes notification id 7, which is read back below.
        deliver(message("7", "1", "101", "SKU-101-R"), "New arrivals");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertNotNull(posted);
        assertEquals("Weekend sale", shadowOf(posted).getContentTitle().toString());
        // A PendingIntent with several saved intents starts a back stack: MainActivity first and
        // the target screen last. When none are saved the list is null and the next assertion
        // fails.
        List<Intent> stack = shadowOf(posted.contentIntent).getSavedIntents().length > 0
                ? java.util.Arrays.asList(shadowOf(posted.contentIntent).getSavedIntents()) : null;
        assertNotNull(stack);
        assertEquals(MainActivity.class.getName(), stack.get(0).getComponent().getClassName());
        Intent target = stack.get(stack.size() - 1);
        assertEquals(NewGoodDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(101, target.getIntExtra("product_id", 0));
        assertEquals("SKU-101-R", target.getStringExtra("sku"));

        // The banner over the open screen routes the same message and removes the tray entry.
        View banner = (View) AppDriver.findText(main, "New arrivals").getParent().getParent();
        AppDriver.click(banner);
        Intent opened = ScreenTestSupport.nextStartedActivity();
        assertEquals(NewGoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("product_id", 0));
        // After the tap, notification 7 is no longer posted.
        assertNull(shadowOf(manager).getNotification(7));

        // A category message names its page with the message's title, in the tray and in the banner.
        deliver(message("8", "8", "111", ""), "Shoes week");
        Intent[] trayStack = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntents();
        // The category name comes from msgTitle, not from the body "Shoes week".
        assertEquals("Weekend sale", trayStack[trayStack.length - 1].getStringExtra("category_name"));
        AppDriver.click((View) AppDriver.findText(main, "Shoes week").getParent().getParent());
        assertEquals("Weekend sale", ScreenTestSupport.nextStartedActivity().getStringExtra("category_name"));
    }

    @Test
    public void aLaunchFromATrayMessageRoutesByItsTypeAndAnUnknownTypeStaysOnTheMainScreen() throws Exception {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Copies the message's fields onto the launch intent, as a tap on a tray entry would
        // deliver them.
        for (Map.Entry<String, String> entry : message("8", "8", "111", "").entrySet()) {
            category.putExtra(entry.getKey(), entry.getValue());
        }
        app.launch(category);
        Intent opened = ScreenTestSupport.nextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The content "111" arrives as the integer extra category_id.
        assertEquals(111, opened.getIntExtra("category_id", 0));
        app.closeScreens();

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Type "42" has no route, so nothing is started and the main screen stays open.
        for (Map.Entry<String, String> entry : message("9", "42", "111", "").entrySet()) {
            unknown.putExtra(entry.getKey(), entry.getValue());
        }
        MainActivity main = app.launch(unknown);
        assertNull(ScreenTestSupport.nextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRedPointShowsOnTheAccountTabUntilTheTabIsOpened() throws Exception {
        MainActivity main = app.launch();
        long now = System.currentTimeMillis();
        Map<String, String> data = new HashMap<>();
        data.put("actionType", "redPoint");
        data.put("timeNow", String.valueOf(now));
        data.put("isAll", "true");
        // One red-point entry placed on the account tab with module type 4. Its window runs from a
        // minute before now to an hour after, so it is active when the push arrives.
        data.put("bNav", "[{\"id\":31,\"putPlace\":\"account\",\"moduleType\":4,\"modeType\":1,\"pointType\":1,"
                + "\"onlineFlag\":1,\"beginDate\":" + (now - 60_000) + ",\"endDate\":" + (now + 3_600_000) + "}]");
        data.put("category", ""); // no category messages in this push
        // Calls onMessageReceived directly with the data, without going through an intent.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppDriver.settle();

        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // The entry is stored under module type 4.
        assertEquals(1, MessageDBManager.instance.getMessagesByType(4).size());
        View accountDot = accountTabDot(bar);
        assertTrue("the account tab shows its red point", accountDot.isShown());

        // Selecting the account tab hides the dot and stores the message as no longer shown.
        bar.selectTab(4);
        AppDriver.settle();
        assertFalse(accountDot.isShown());
        assertFalse("read: stored as not shown", MessageDBManager.instance.getMessagesByType(4).get(0).isShow());
    }

    /** The badge view of the account tab: the last view of the bar's fifth tab. */
    private static View accountTabDot(BottomNavigationBar bar) {
        // Reaches the bar's first child and takes its fifth child, so the lookup depends on how
        // the bar lays out its tabs.
        android.view.ViewGroup tab = (android.view.ViewGroup) ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(4);
        return tab.getChildAt(tab.getChildCount() - 1);
    }

    @Test
    public void theDeviceIsRegisteredAtLaunchAndAgainWhenItsTokenChanges() throws Exception {
        // With no token at launch, the device record carries the string "null" as its register
        // code.
        FirebaseInstanceId.getInstance().setToken(null);
        app.launch();
        JsonObject device = shop.state().lastDevice();
        assertNotNull("terminal/editor received the device", device);
        assertEquals("null", device.get("registerCode").getAsString());

        FirebaseInstanceId.getInstance().setToken("token-2");
        // The instance-id event makes the service send the device again with the current token.
        Robolectric.buildService(InstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        AppDriver.waitFor(() -> "token-2".equals(shop.state().lastDevice().get("registerCode").getAsString()));
        assertEquals("token-2", shop.state().lastDevice().get("registerCode").getAsString());
        // Resets the token so that later tests start without one.
        FirebaseInstanceId.getInstance().setToken(null);
    }
}
