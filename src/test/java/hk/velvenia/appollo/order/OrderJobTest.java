/*
 * Drives the order screens reached from the account tab against the shop server. It covers the
 * status counts on the account entries, each status list with the actions its orders offer,
 * cancelling with a reason, the detail with its logistics trace, and buying again. Tests seed
 * orders with AppDriver.order and open a list through orders, which waits for its cards. Texts are
 * counted only in the visible list fragment, so hidden tabs never add to a count. Some rules are
 * checked on the server directly through OrderActionModel, and the app's status and pay-method
 * codes are compared with the server's.
 */
package hk.velvenia.appollo.order;

import static hk.velvenia.appollo.testing.AppDriver.row;
import static hk.velvenia.appollo.testing.AppDriver.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;
import hk.velvenia.appollo.order.bean.ResponseFlag;
import hk.velvenia.appollo.order.enums.OrderStatus;
import hk.velvenia.appollo.order.enums.PayMethod;
import hk.velvenia.appollo.order.model.OrderActionModel;
import hk.velvenia.appollo.order.ui.activity.OrderDetailActivity;
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import io.reactivex.observers.TestObserver;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.ShopState;
import shopserver.ShopState.Order;

/** The orders from the account tab: counts, the list by status with each state's actions, cancel, detail, logistics, buy again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderJobTest {

    private static ShopServer shop;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    @After
    public void close() {
        app.close();
    }

    /** The account tab of the app's start, with its order counts loaded. */
    private MainActivity accountTab() throws Exception {
        MainActivity main = app.launchOnTab(4);
        return main;
    }

    /** The label of the badge on the account entry's icon (the stand-in draws it), or null. */
    private static String badge(MainActivity main, String entry) {
        // Finds the entry's text, climbs to its row through AppDriver.row, and reads the badge on
        // that row's image; null means no badge is drawn.
        return AppDriver.badge(row(AppDriver.findText(main, entry)).findViewById(R.id.img));
    }

    /** The order list the account entry opens, on its tab, once loaded. */
    private OrderMainActivity orders(MainActivity main, String entry) throws Exception {
        AppDriver.click(row(AppDriver.findText(main, entry)));
        OrderMainActivity screen = app.follow(OrderMainActivity.class);
        // A list counts as loaded once a known name appears or it holds any cards. The 100 ms idle
        // then lets posts still queued on the main looper run.
        AppDriver.waitFor(() -> AppDriver.findText(screen, "Sara Haddad") != null || cards(screen) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static int cards(OrderMainActivity screen) {
        int count = 0;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Only a user-visible fragment, the shown tab, with a built view counts. Its list's
            // adapter size is the number of cards, and a missing list or adapter adds 0.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                RecyclerView list = findList(fragment.getView());
                count += list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return count;
    }

    private static RecyclerView findList(View view) {
        // Searches depth-first and returns the first RecyclerView under the fragment's view.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible order list fragment. */
    private static Fragment visibleList(OrderMainActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The user-visible hint marks the shown tab; the first fragment with it wins, and
            // having none fails the test.
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no order list shown");
    }

    private static void confirmAlert() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taps the latest alert's positive button and settles, so the action reaches the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void anUnpaidOrderCountedOnTheAccountTabIsCancelledWithAReason() throws Exception {
        ShopState.User user = AppDriver.signedInUser("orders-cancel@example.com");
        // One unpaid and one shipped order give Unpaid and Shipped a badge of 1 each and Preparing
        // none.
        Order unpaid = order(user, ShopState.UNPAID, "P103_WHT", 103);
        order(user, ShopState.SHIPPED, "P104_40", 104);
        MainActivity main = accountTab();
        AppDriver.waitFor(() -> AppDriver.findText(main, "Unpaid") != null);
        AppDriver.waitFor(() -> badge(main, "Shipped") != null);
        assertEquals("1", badge(main, "Unpaid"));
        assertNull(badge(main, "Preparing"));
        assertEquals("1", badge(main, "Shipped"));
        // Added after the badges were read, so the Unpaid list opened next must show two Pay
        // buttons.
        Order later = order(user, ShopState.UNPAID, "P108_24", 108);

        OrderMainActivity screen = orders(main, "Unpaid");
        AppDriver.waitFor(() -> countText(screen, "Pay") == 2);
        // The first cancel hits the first listed order, which the assertions below show is the
        // later one. So later gets reason 2 and the earlier order gets reason 3.
        cancel(screen, R.id.ll_unpaid_reason2);
        AppDriver.waitFor(() -> countText(screen, "Pay") == 1);
        // The other one, its reason ticked by its icon.
        cancel(screen, R.id.iv_unpaid_reason3);
        AppDriver.waitFor(() -> unpaid.status != ShopState.UNPAID && later.status != ShopState.UNPAID);

        assertEquals(ShopState.CANCELED, unpaid.status);
        assertEquals(ShopState.CANCELED, later.status);
        // Reads later's reasons [2] followed by unpaid's [3], confirming which order each cancel
        // reached.
        assertEquals("[2][3]", later.cancelReasons.toString() + unpaid.cancelReasons);
        AppDriver.waitFor(() -> AppDriver.findText(screen, "Pay") == null);
        assertNull("the unpaid tab no longer lists it", AppDriver.findText(screen, "Pay"));
    }

    @Test
    public void aShippedOrdersDetailLeadsToItsTraceAndACompletedOneIsBoughtAgain() throws Exception {
        ShopState.User user = AppDriver.signedInUser("orders-detail@example.com");
        // The completed order, given a receiving time, supplies the Buy again tested at the end.
        order(user, ShopState.COMPLETED, "P103_PNK", 103).receivingTime = System.currentTimeMillis();
        Order shipped = order(user, ShopState.SHIPPED, "P104_40", 104);
        MainActivity main = accountTab();

        OrderMainActivity screen = orders(main, "Shipped");
        // Amounts in the order's currency, from the coin table that the app's start fills.
        assertNotNull(AppDriver.findText(screen, "79.00 SAR"));
        // On the Shipped tab, opens the detail through the item area of the row holding Track
        // package.
        AppDriver.click(row(AppDriver.findText(screen, "Track package")).findViewById(R.id.ll_item));
        OrderDetailActivity detail = app.follow(OrderDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(detail, "Track package") != null);
        assertNotNull(AppDriver.findText(detail, shipped.orderSn));
        // Detail prices have no space before the currency, unlike the list's 79.00 SAR.
        assertEquals("59.00SAR", ((TextView) detail.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("79.00SAR", ((TextView) detail.findViewById(R.id.tv_order_total)).getText().toString());
        AppDriver.click(AppDriver.findText(detail, "Track package"));
        InquiryLogisticsActivity trace = app.follow(InquiryLogisticsActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(trace, "Riyadh,In transit") != null);
        assertNotNull(AppDriver.findText(trace, "Riyadh,In transit"));

        // A fresh account tab is launched to reach the all-orders list.
        OrderMainActivity all = orders(accountTab(), "My orders");
        AppDriver.click(AppDriver.findText(all, "Buy again"));
        // Buy again asks first; confirming puts the product in the server cart with quantity 1.
        confirmAlert();
        AppDriver.waitFor(() -> user.cart.containsKey("P103_PNK"));
        assertEquals(Integer.valueOf(1), user.cart.get("P103_PNK"));
    }

    @Test
    public void eachStateOffersItsOwnActionsAndOnlyAShippedOrderIsConfirmedAndOnlyAnUnshippedOneCancelled() throws Exception {
        ShopState.User user = AppDriver.signedInUser("orders-rules@example.com");
        Order cancelled = order(user, ShopState.CANCELED, "P103_WHT", 103);
        Order preparing = order(user, ShopState.PREPARING, "P104_40", 104);
        MainActivity main = accountTab();

        OrderMainActivity screen = orders(main, "Preparing");
        assertNotNull(AppDriver.findText(screen, "Cancel"));
        assertNull(AppDriver.findText(screen, "Pay"));
        assertNull(AppDriver.findText(screen, "Confirm receipt"));

        OrderMainActivity all = orders(accountTab(), "My orders");
        // Newest first: the preparing order, then the cancelled one, which offers only buying again.
        assertEquals(1, countText(all, "Buy again"));
        assertEquals(1, countText(all, "Cancel"));
        assertNull(AppDriver.findText(all, "Confirm receipt"));
        assertNull(AppDriver.findText(all, "Track package"));

        // The server holds the rule too: confirming receipt of a cancelled or unshipped order fails.
        for (Order order : new Order[]{cancelled, preparing}) {
            // The model is called directly, with no view, so the server's own refusal is tested
            // without any screen hiding the action.
            TestObserver<ResponseFlag> confirm = new OrderActionModel(null)
                    .confirmOrder(SimpleParams.create().putP("id", order.id)).test();
            // Waits for either outcome, then requires the error to be an APIException with code
            // 1403.
            AppDriver.waitFor(() -> confirm.errorCount() + confirm.valueCount() > 0);
            confirm.assertError(e -> e instanceof APIException && ((APIException) e).getCode() == 1403);
        }
        assertEquals(ShopState.CANCELED, cancelled.status);
        assertEquals(ShopState.PREPARING, preparing.status);

        // Nor can a shipped order be cancelled.
        Order shipped = order(user, ShopState.SHIPPED, "P104_42", 104);
        // A shipped order's cancel, sent with reason 1 under the key chioce, must come back as
        // APIException 1404 and leave the status SHIPPED.
        TestObserver<ResponseFlag> cancel = new OrderActionModel(null).cancelOrder(SimpleParams.create()
                .putP("id", shipped.id).putP("orderSn", shipped.orderSn).putP("chioce", new int[]{1})).test();
        AppDriver.waitFor(() -> cancel.errorCount() + cancel.valueCount() > 0);
        cancel.assertError(e -> e instanceof APIException && ((APIException) e).getCode() == 1404);
        assertEquals(ShopState.SHIPPED, shipped.status);
    }

    @Test
    public void theAppsStatusAndPayMethodCodesAreTheServers() {
        // Each app enum value must carry the same code as the server's constant, with REFUNDING1
        // matching REFUNDING.
        assertEquals(ShopState.UNPAID, OrderStatus.UNPAID.getStatusCode());
        assertEquals(ShopState.PREPARING, OrderStatus.PREPARING.getStatusCode());
        assertEquals(ShopState.SHIPPED, OrderStatus.SHIPPED.getStatusCode());
        assertEquals(ShopState.COMPLETED, OrderStatus.COMPLETED.getStatusCode());
        assertEquals(ShopState.CANCELED, OrderStatus.CANCELED.getStatusCode());
        assertEquals(ShopState.REFUNDING, OrderStatus.REFUNDING1.getStatusCode());
        assertEquals(ShopState.COD, PayMethod.COD.getPayType());
        assertEquals(ShopState.PAY_PAL, PayMethod.PAY_PAL.getPayType());
    }

    /** Taps the first listed order's Cancel, then the reason and Done in the reasons dialog. */
    private static void cancel(OrderMainActivity screen, int reason) throws Exception {
        AppDriver.click(AppDriver.findText(screen, "Cancel"));
        // The reasons dialog lives in the visible list fragment's child fragment manager under the
        // tag Cancel Reason.
        DialogFragment reasons = (DialogFragment) visibleList(screen).getChildFragmentManager().findFragmentByTag("Cancel Reason");
        AppDriver.click(reasons.getDialog().findViewById(reason));
        AppDriver.click(reasons.getDialog().findViewById(R.id.tv_done));
    }

    private static int countText(OrderMainActivity screen, String text) {
        return count(visibleList(screen).getView(), text);
    }

    private static int count(View view, String text) {
        // A hidden view and everything under it count 0, so rows in unshown parts of the tree are
        // never counted.
        if (!view.isShown()) {
            return 0;
        }
        // Each shown TextView whose text equals the given text adds 1, summed over the whole
        // subtree.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += count(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
