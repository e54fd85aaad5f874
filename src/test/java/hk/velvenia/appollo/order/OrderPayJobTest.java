/*
 * Drives the app under Robolectric to pay an unpaid order in two ways: from the unpaid order list
 * by cash on delivery with SMS verification, and from the order detail, where a PayPal attempt
 * leaves the order unpaid before cash on delivery is chosen. Each test first seeds the shared shop
 * state through unpaidOrder, then reaches the list with unpaidTab and opens the payment sheet that
 * payBy works. The assertions read the same Order object the server updates, so they wait on its
 * fields rather than on the screens. The shop starts once per class, and the driver closes its
 * screens after every test.
 */
package hk.velvenia.appollo.order;

import static hk.velvenia.appollo.testing.AppDriver.order;
import static hk.velvenia.appollo.testing.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baozi.pay.PaymentDialog;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.ui.activity.CodVerifyActivity;
import hk.velvenia.appollo.order.ui.activity.OrderDetailActivity;
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity;
import hk.velvenia.appollo.order.ui.activity.OrderSuccessActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import shopserver.ShopState;
import shopserver.ShopState.Order;

/** Paying an unpaid order from the order list and from its detail: the payment sheet, COD by SMS, PayPal unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderPayJobTest {

    /**
     * Shared by both tests, which keep apart by signing in different users.
     */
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

    /** An unpaid order of the user, one line, to be paid by the method. */
    private static Order unpaidOrder(ShopState.User user, int payMethod) {
        // The order helper receives the user, the status, one SKU and its product id, so the order
        // has a single line.
        Order order = order(user, ShopState.UNPAID, "P103_WHT", 103);
        order.payMethodId = payMethod;
        // Only a cash order carries a cash amount, here 10; any other method gets zero.
        order.codAmount = payMethod == ShopState.COD ? BigDecimal.TEN : BigDecimal.ZERO;
        // Sets the country phone code on the order's address.
        order.address.addProperty("contactInformationCountryPhoneCode", "966");
        return order;
    }

    /** From the start: the account tab's "Unpaid" entry, its list loaded. */
    private OrderMainActivity unpaidTab() throws Exception {
        // Tab 4 is the account tab, which holds the "Unpaid" entry.
        MainActivity main = app.launchOnTab(4);
        // The tab fills in asynchronously, so the test polls until the entry appears before it
        // clicks.
        AppDriver.waitFor(() -> AppDriver.findText(main, "Unpaid") != null);
        // row climbs from the label to the clickable row that holds it.
        AppDriver.click(row(AppDriver.findText(main, "Unpaid")));
        OrderMainActivity screen = app.follow(OrderMainActivity.class);
        // A "Pay" button only shows once the list has loaded at least one unpaid order.
        AppDriver.waitFor(() -> AppDriver.findText(screen, "Pay") != null);
        return screen;
    }

    /**
     * The order screen holds several list fragments. Only the one whose user-visible hint is set
     * is the tab on screen, and its child fragment manager is where the list opens the payment
     * sheet. With no visible fragment the helper throws instead of returning null.
     */
    private static Fragment visibleList(OrderMainActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no order list shown");
    }

    /** Picks the method on the payment sheet the screen showed, and confirms. */
    private static void payBy(FragmentManager manager, int method) throws InterruptedException {
        // The sheet is registered under its simple class name, so it has to be looked up in
        // whichever manager opened it.
        PaymentDialog dialog = (PaymentDialog) manager.findFragmentByTag(PaymentDialog.class.getSimpleName());
        assertNotNull("the payment sheet", dialog);
        // The method row is clicked before the confirm button, so the confirm sends the picked
        // method.
        AppDriver.click(dialog.getView().findViewById(method));
        AppDriver.click(dialog.getView().findViewById(R.id.payment));
    }

    @Test
    public void anUnpaidCashOrderIsPaidFromTheListBySmsAndIsThenPreparing() throws Exception {
        ShopState.User user = AppDriver.signedInUser("orders-pay-cod@example.com");
        Order order = unpaidOrder(user, ShopState.COD);
        OrderMainActivity screen = unpaidTab();

        // A sheet opened from the list lives in the visible list fragment's child manager, not in
        // the activity's manager.
        AppDriver.click(AppDriver.findText(screen, "Pay"));
        payBy(visibleList(screen).getChildFragmentManager(), R.id.rl_pay_cod);

        // follow waits for the verify screen that the cash choice starts.
        CodVerifyActivity verify = app.follow(CodVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.activity_verify_ext_phonenum)).setText("512345678");
        // Sending the SMS makes the screen show the random code, which the test reads back instead
        // of receiving a message.
        AppDriver.click(verify.findViewById(R.id.activity_verify_sendsms));
        AppDriver.waitFor(() -> verify.findViewById(R.id.tv_sms_random_code).isShown());
        // Removes every non-digit, so a shown text such as "Code: 4821" becomes "4821" before it
        // is typed in.
        String code = ((TextView) verify.findViewById(R.id.tv_sms_random_code)).getText().toString().replaceAll("\\D", "");
        ((EditText) verify.findViewById(R.id.activity_verify_code)).setText(code);
        AppDriver.click(verify.findViewById(R.id.activity_verify_btn));
        // The server marks the order as preparing only after the code is verified, so the test
        // waits on that state.
        AppDriver.waitFor(() -> order.status == ShopState.PREPARING);

        assertEquals(ShopState.PREPARING, order.status);
        assertEquals(ShopState.COD, order.payMethodId);
        // The success screen is identified by showing the order's serial number.
        OrderSuccessActivity success = app.follow(OrderSuccessActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(success, order.orderSn) != null);
        assertNotNull("the success screen names the order", AppDriver.findText(success, order.orderSn));
    }

    @Test
    public void payPalFromTheDetailLeavesTheOrderUnpaidAndSwitchingToCashAddsTheFee() throws Exception {
        ShopState.User user = AppDriver.signedInUser("orders-pay-paypal@example.com");
        Order order = unpaidOrder(user, ShopState.PAY_PAL);
        OrderMainActivity screen = unpaidTab();

        // Clicking the row's item area, not its Pay button, opens the detail screen.
        AppDriver.click(row(AppDriver.findText(screen, "Pay")).findViewById(R.id.ll_item));
        OrderDetailActivity detail = app.follow(OrderDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(detail, "Pay") != null);
        AppDriver.click(AppDriver.findText(detail, "Pay"));
        // From the detail, the sheet is held by the activity's own fragment manager.
        payBy(detail.getSupportFragmentManager(), R.id.ll_pay_pal);
        // Lets the PayPal flow run to its end before the unpaid state is checked.
        AppDriver.settle();

        // The Braintree stand-in cancels: nothing is paid and the detail still offers Pay.
        assertFalse(order.paid);
        assertEquals(ShopState.UNPAID, order.status);
        AppDriver.waitFor(() -> AppDriver.findText(detail, "Pay") != null);
        assertNotNull(AppDriver.findText(detail, "Pay"));

        // Cash on delivery instead: the server takes the method with its fee, then the SMS screen.
        AppDriver.click(AppDriver.findText(detail, "Pay"));
        payBy(detail.getSupportFragmentManager(), R.id.rl_pay_cod);
        // Waits until the server has recorded the switch to cash on delivery.
        AppDriver.waitFor(() -> order.payMethodId == ShopState.COD);
        assertEquals(ShopState.COD, order.payMethodId);
        // With the cash fee included, the order's amount is 89.
        assertEquals(89, order.amount().intValue());
        app.follow(CodVerifyActivity.class);
        // The method has changed but the SMS check has not been done, so the order is still
        // unpaid.
        assertEquals(ShopState.UNPAID, order.status);
    }
}
