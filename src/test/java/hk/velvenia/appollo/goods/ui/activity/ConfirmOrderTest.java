/*
 * Checks the checkout flow against a shop server that is started once and shared by every test in
 * the class. Each test seeds its own shopper with shopper(), opens the checkout screen from the
 * cart, and reads the prices it shows. It then pays through pay() and inspects the server's
 * orders, coupons and feedback, along with the alarm and notification shadows. Because the server
 * state outlives each test, every test uses a different account and finds its order by comparing
 * the user object. post() sends raw gate requests as a second device, to place competing orders
 * and probe server refusals.
 */
package hk.velvenia.appollo.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baozi.pay.PaymentDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.ui.activity.CodPromptActivity;
import hk.velvenia.appollo.cod.ui.activity.CodVerifyActivity;
import hk.velvenia.appollo.coupon.ui.activity.CouponOrderActivity;
import hk.velvenia.appollo.order.ui.activity.OrderSuccessActivity;
import hk.velvenia.appollo.order.ui.service.OrderPayService;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopState;

/** Checkout from the cart tab: prepare with freight and the best coupon, the order, COD by SMS, PayPal unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /**
     * Static and shared, so orders, reviews and stock changes from earlier tests in the class
     * remain visible to later ones.
     */
    private static ShopServer shop;
    /**
     * JUnit builds a new test instance per test, so every test gets its own driver, which tearDown
     * closes.
     */
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        // Runs once before the first test; every test then talks to this same server.
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no test inherits the previous test's
        // driver.
        app.close();
    }

    /** A signed-in shopper with the cart lines and a default address in the book. */
    private static ShopState.User shopper(String email, Object... lines) {
        ShopState.User user = AppDriver.signedInUser(email);
        for (int i = 0; i < lines.length; i += 2) {
            user.cart.put((String) lines[i], (Integer) lines[i + 1]);
        }
        JsonObject address = new JsonObject();
        // Deriving the id from the user id gives each shopper a different address id, for example
        // user 5 gets 905.
        address.addProperty("receiptId", 900 + user.userId);
        // The entry is flagged as default so the shopper already has a default address when
        // checkout opens.
        address.addProperty("is_default", true);
        address.addProperty("addressFlag", 1);
        address.addProperty("firstName", "Sara");
        address.addProperty("lastName", "Ali");
        address.addProperty("address", "12 King Fahd Road");
        address.addProperty("country", "Saudi Arabia");
        address.addProperty("countryId", 18760);
        address.addProperty("province", "Riyadh Region");
        address.addProperty("provinceId", 18761);
        address.addProperty("city", "Riyadh");
        address.addProperty("cityId", 18762);
        address.addProperty("contactInformation", "512345678");
        address.addProperty("contactInformationCountryPhoneCode", "966");
        user.addresses.add(address);
        return user;
    }

    /** From the launcher: the cart tab, check out, the checkout screen with its prices. */
    private ConfirmOrderActivity checkout() throws InterruptedException {
        ConfirmOrderActivity confirm = app.checkOutFromTheCart();
        // Continue being enabled is taken as the sign that the prepare step has answered and the
        // prices are shown; a refused prepare would never pass this wait, which is why
        // checkout_expectingRefusal exists.
        AppDriver.waitFor(() -> confirm.continueButton.isEnabled());
        return confirm;
    }

    private static String text(View root, int id) {
        // findViewById returns the first match depth first, so inside a list this reads the first
        // row holding that id; a view that is not a TextView fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Continue, then the pay method and the dialog's confirm. */
    private static void pay(AppCompatActivity screen, int method) throws InterruptedException {
        AppDriver.click(screen.findViewById(R.id.tv_confirm_order_continue));
        PaymentDialog dialog = null;
        // The dialog is found among the screen's fragments after the continue click; if several
        // PaymentDialogs were present, the last one in the list would be kept.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaymentDialog) {
                dialog = (PaymentDialog) fragment;
            }
        }
        assertNotNull("the payment dialog", dialog);
        // method is the id of a pay option row inside the dialog; it is selected before the
        // dialog's payment button confirms it.
        AppDriver.click(dialog.getView().findViewById(method));
        AppDriver.click(dialog.getView().findViewById(R.id.payment));
    }

    private static ShadowAlarmManager alarms() {
        // The shadow of the application's AlarmManager exposes the alarms the app scheduled, which
        // the tests use to follow the unpaid reminder.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void cashOnDeliveryOrderIsPreparedCreatedAndConfirmedBySms() throws Exception {
        ShopState.User user = shopper("checkout-cod@example.com", "P103_WHT", 2);
        ConfirmOrderActivity confirm = checkout();

        // 2 x 69 = 138: free shipping (from 39), the new-user "Welcome 20" coupon (from 120) is the best.
        RecyclerView content = confirm.contentList;
        assertEquals("138.00 SAR", text(content, R.id.tv_product_total));
        assertEquals("0.00 SAR", text(content, R.id.tv_express_fee));
        assertEquals("Welcome 20", text(content, R.id.tv_coupon_hint));
        // The total is 138 + 0 shipping − 20 coupon = 118.
        assertEquals("118.00 SAR", confirm.totalText.getText().toString());

        pay(confirm, R.id.rl_pay_cod);
        // The alarm is scheduled once the order exists, so its appearance is used as the signal
        // that the create call finished.
        AppDriver.waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        // Matching by identity (==) picks this test's order out of the shared order list; get()
        // fails the test if there is none.
        ShopState.Order order = shop.state().orders.stream().filter(o -> o.user == user).findFirst().get();
        assertEquals(ShopState.UNPAID, order.status);
        assertEquals(ShopState.COD, order.payMethodId);
        // 118 shown at checkout + 10 = 128 stored on the order.
        assertEquals(128, order.amount().intValue()); // with the 10 cash-on-delivery fee
        assertTrue("the coupon copy is used", user.coupons.stream().anyMatch(c -> c.usedTime > 0));
        assertTrue("the ordered line left the cart", user.cart.isEmpty());
        // The unpaid reminder: the order provider set the alarm that starts OrderPayService.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(OrderPayService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        CodVerifyActivity verify = app.follow(CodVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.activity_verify_ext_phonenum)).setText("512345678");
        AppDriver.click(verify.findViewById(R.id.activity_verify_sendsms));
        AppDriver.waitFor(() -> verify.findViewById(R.id.tv_sms_random_code).isShown());
        // The code is shown inside other text, so every non-digit is stripped and exactly four
        // digits must remain.
        String code = text(verify.getWindow().getDecorView(), R.id.tv_sms_random_code).replaceAll("\\D", "");
        assertEquals(4, code.length());
        ((EditText) verify.findViewById(R.id.activity_verify_code)).setText(code);
        AppDriver.click(verify.findViewById(R.id.activity_verify_btn));
        // A correct code moves the server order from unpaid to preparing, and the test waits on
        // that field directly.
        AppDriver.waitFor(() -> order.status == ShopState.PREPARING);
        OrderSuccessActivity success = app.follow(OrderSuccessActivity.class);
        // The success screen fills in asynchronously, so the test waits for the order number
        // before asserting on it.
        AppDriver.waitFor(() -> AppDriver.findText(success, order.orderSn) != null);
        assertNotNull("the success screen names the order", AppDriver.findText(success, order.orderSn));
        assertNotNull(AppDriver.findText(success, "128.00 SAR"));
        assertEquals(ShopState.PREPARING, order.status);
        // Once the order is confirmed, no alarm may remain scheduled.
        assertNull("the reminder is cancelled", alarms().peekNextScheduledAlarm());
    }

    @Test
    public void payPalThroughTheStandInLeavesTheOrderUnpaid() throws Exception {
        ShopState.User user = shopper("checkout-paypal@example.com", "P108_24", 1);
        ConfirmOrderActivity confirm = checkout();
        // 75: free shipping, and of the new-user coupons only "Welcome 10" (from 50) applies.
        assertEquals("65.00 SAR", confirm.totalText.getText().toString());

        pay(confirm, R.id.ll_pay_pal);
        // Waits until the create call has reached the server before the order is looked up.
        AppDriver.waitFor(() -> shop.state().orders.stream().anyMatch(o -> o.user == user));
        ShopState.Order order = shop.state().orders.stream().filter(o -> o.user == user).findFirst().get();
        AppDriver.waitFor(() -> false);
        assertEquals(ShopState.PAY_PAL, order.payMethodId);
        assertEquals(65, order.amount().intValue());
        assertFalse(order.paid);
        assertEquals(ShopState.UNPAID, order.status);
        // Because the order is still unpaid, the alarm scheduled at creation is still pending.
        assertNotNull("the reminder stays set", alarms().peekNextScheduledAlarm());

        // The unpaid order switches to cash on delivery (v1/order/paymethod/change): the fee is added.
        pay(confirm, R.id.rl_pay_cod);
        AppDriver.waitFor(() -> order.payMethodId == ShopState.COD);
        // 65 + 10 cash-on-delivery fee = 75.
        assertEquals(75, order.amount().intValue());
        // Switching to cash on delivery opens the verify screen, just as a new cash order does.
        app.follow(CodVerifyActivity.class);

        // Half an hour on, with the app in the background, the alarm starts OrderPayService: the reminder.
        Intent reminder = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        app.close();
        // The service is built and started directly with the alarm's saved intent (flags 0, start
        // id 1), which is what the alarm would deliver when it fires.
        Robolectric.buildService(OrderPayService.class, reminder).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder run posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void theCodPromptSendsTheChosenReasonForTheOrder() throws Exception {
        ShopState.User user = shopper("checkout-prompt@example.com", "P108_28", 1);
        pay(checkout(), R.id.rl_pay_cod);
        CodVerifyActivity verify = app.follow(CodVerifyActivity.class);
        // Read after the verify screen opens, by which point the cash order exists on the server.
        ShopState.Order order = shop.state().orders.stream().filter(o -> o.user == user).findFirst().get();

        AppDriver.click(verify.findViewById(R.id.tv_cod_go_feedback));
        CodPromptActivity prompt = app.follow(CodPromptActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(prompt, "I did not receive the code") != null);
        View reason = AppDriver.findText(prompt, "I did not receive the code");
        // The matched view is the label text; the loop climbs its parents until it reaches the
        // clickable reason row and stops only there.
        while (reason.getId() != R.id.ll_cod_prompt_item) {
            reason = (View) reason.getParent();
        }
        AppDriver.click(reason);
        AppDriver.click(prompt.findViewById(R.id.bt_cod_prompt));
        AppDriver.waitFor(prompt::isFinishing);
        assertTrue(prompt.isFinishing());
        // The newest feedback entry is the one this submission sent, since entries are appended to
        // the shared list.
        JsonObject sent = shop.state().feedback.get(shop.state().feedback.size() - 1);
        // The chosen reason arrives as option id 1, together with the id of this order.
        assertEquals(1, sent.get("optionId").getAsInt());
        assertEquals(order.id, sent.get("orderId").getAsInt());
        // Sending feedback leaves the order unpaid.
        assertEquals(ShopState.UNPAID, order.status);
    }

    @Test
    public void aCouponChosenFromTheListReplacesTheRecommendedOne() throws Exception {
        shopper("checkout-coupon@example.com", "P103_WHT", 2);
        ConfirmOrderActivity confirm = checkout();
        // This is the same cart as the cash-on-delivery test, so the recommended "Welcome 20"
        // coupon gives 118.
        assertEquals("118.00 SAR", confirm.totalText.getText().toString());

        AppDriver.click(confirm.contentList.findViewById(R.id.ll_use_coupon));
        // Robolectric records the started activity without running it, so the request intent is
        // taken and the coupon screen is built from it by hand.
        Intent request = ScreenTestSupport.nextStartedActivity();
        assertEquals(CouponOrderActivity.class.getName(), request.getComponent().getClassName());
        CouponOrderActivity coupons = Robolectric.buildActivity(CouponOrderActivity.class, request).setup().get();
        AppDriver.waitFor(() -> AppDriver.findText(coupons, "Welcome 10") != null);
        View row = AppDriver.findText(coupons, "Welcome 10");
        // The climb stops at the first ancestor that holds the row's checkbox, so the click lands
        // on that coupon's checkbox.
        while (row.findViewById(R.id.ll_item_coupon_checkBox) == null) {
            row = (View) row.getParent();
        }
        AppDriver.click(row.findViewById(R.id.ll_item_coupon_checkBox));
        AppDriver.click(coupons.findViewById(R.id.tv_coupon_comfirm));
        assertTrue(coupons.isFinishing());

        // Hands the coupon screen's result code and intent back to the checkout, as the system
        // would when the coupon screen finishes.
        shadowOf(confirm).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The total is 138 − 10 = 128 once the smaller coupon replaces the recommended one.
        AppDriver.waitFor(() -> "128.00 SAR".contentEquals(confirm.totalText.getText()));
        assertEquals("128.00 SAR", confirm.totalText.getText().toString());
        assertEquals("Welcome 10", text(confirm.contentList, R.id.tv_coupon_hint));
    }

    @Test
    public void stockThatRanOutMarksTheLineAndAWrongSmsCodeLeavesTheOrderUnpaid() throws Exception {
        shopper("checkout-short@example.com", "P104_42", 2);
        // Another shopper buys one of the two pairs left while this one looks at the cart.
        ShopState.User other = shopper("checkout-other@example.com");
        // The order is placed over HTTP as the other user, outside the app, so stock drops while
        // this shopper's cart is unchanged.
        JsonObject taken = post("v1/order/v1/create", other,
                "{\"payType\":1,\"detailList\":[{\"sku\":\"P104_42\",\"quantity\":1}]}");
        // Code 0 marks an accepted request here.
        assertEquals(0, taken.get("code").getAsInt());
        // The app is signed in again as the first shopper, whose cart the checkout then reads.
        AppDriver.signIn(shop.state().userByEmail("checkout-short@example.com"));

        ConfirmOrderActivity confirm = checkout_expectingRefusal();
        assertEquals("Out of stock", text(confirm.contentList, R.id.view_goods_count));
        assertEquals("Some items are short of stock", ShadowToast.getTextOfLatestToast());

        // The other shopper's order: a wrong code is refused and the order stays unpaid; the used
        // coupon copy cannot be used twice.
        ShopState.Order order = shop.state().orderBySn(taken.getAsJsonObject("data").get("orderSn").getAsString());
        String orderId = String.valueOf(order.id);
        // Asking for an SMS code for the other shopper's order must succeed before a code can be
        // checked.
        assertTrue(post("v1/order/send/sms/pay/cash", other, "{\"orderId\":" + orderId + ",\"number\":\"512345678\"}")
                .getAsJsonObject("data").get("flag").getAsBoolean());
        // The code "x" cannot match a sent code, so the server answers with flag false.
        JsonObject wrong = post("v1/order/pay/cash", other, "{\"orderId\":" + orderId + ",\"verifyCode\":\"x\"}");
        assertFalse(wrong.getAsJsonObject("data").get("flag").getAsBoolean());
        assertEquals(ShopState.UNPAID, order.status);
        // The other shopper's first coupon copy; its memberId is what usedCoupons carries.
        ShopState.CouponCopy copy = other.coupons.get(0);
        String withCoupon = "{\"payType\":2,\"usedCoupons\":[" + copy.memberId + "],"
                + "\"detailList\":[{\"sku\":\"P107_BLK\",\"quantity\":1}]}";
        assertEquals(0, post("v1/order/v1/create", other, withCoupon).get("code").getAsInt());
        JsonObject again = post("v1/order/v1/create", other, withCoupon);
        // The same body sent again reuses the now-used copy and is refused with code 1409.
        assertEquals(1409, again.get("code").getAsInt());
    }

    @Test
    public void aLineShortOfStockAmongSeveralIsMarkedOutOfStock() throws Exception {
        // Nine pairs exceed the stock, while the single watch line stays orderable.
        shopper("checkout-several@example.com", "P104_42", 9, "P107_BLK", 1);
        AppDriver.signIn(shop.state().userByEmail("checkout-several@example.com"));
        // checkout() is not used, because its wait for an enabled continue button is not relied on
        // when a line is short.
        ConfirmOrderActivity confirm = app.checkOutFromTheCart();
        AppDriver.waitFor(() -> AppDriver.findText(confirm.contentList, "Out of stock") != null);
        assertNotNull(AppDriver.findText(confirm.contentList, "Out of stock"));
        // The short line must be labelled "Out of stock" and not "Not available".
        assertNull(AppDriver.findText(confirm.contentList, "Not available"));
    }

    /** The checkout screen when its prepare step is refused for stock. */
    private ConfirmOrderActivity checkout_expectingRefusal() throws InterruptedException {
        ConfirmOrderActivity confirm = app.checkOutFromTheCart();
        // The && stops before text() runs while the count view is absent, since text() would throw
        // on a missing view.
        AppDriver.waitFor(() -> confirm.contentList.findViewById(R.id.view_goods_count) != null
                && "Out of stock".equals(text(confirm.contentList, R.id.view_goods_count)));
        return confirm;
    }

    /** A request to the shop as the user, as another device of the shop's would send it. */
    private static JsonObject post(String path, ShopState.User user, String json) throws Exception {
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        // Reuses the user's token when one exists; otherwise the shop state signs the user in to
        // obtain one.
        body.addProperty("accessToken", user.token == null ? shop.state().signIn(user) : user.token);
        HttpURLConnection connection = (HttpURLConnection) new URL(shop.baseUrl() + "api/gate/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream for an HTTP error status, so such a reply
        // fails the test instead of being parsed.
        return new JsonParser().parse(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
