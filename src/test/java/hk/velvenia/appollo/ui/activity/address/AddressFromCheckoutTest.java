/*
 * Checks that an address chosen in the book opened from checkout replaces the address checkout
 * shows and the one its next prepare request carries. Before each test, the server's prepare
 * handler is read out of its private route map by reflection and wrapped, so every body it gets is
 * copied into prepared. After the test the original handler is put back on the shared server. The
 * test goes from the cart to checkout, opens the book from the address row, taps the second
 * address and hands the book's result back to checkout by hand.
 */
package hk.velvenia.appollo.ui.activity.address;

import static hk.velvenia.appollo.testing.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.google.gson.JsonObject;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity;
import hk.velvenia.appollo.testing.AppDriver;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;
import shopserver.ShopState;

/** The address book opened from checkout hands the chosen address back, and checkout prepares again with it. */
@RunWith(RobolectricTestRunner.class)
public class AddressFromCheckoutTest {

    /**
     * Must match exactly the key the server's handler is stored under, or the lookup returns null
     * and the wrapper fails on its first request.
     */
    private static final String PREPARE = "v1/order/create/v1/prepare";
    /**
     * Static because the server is started once for the class and shared by its tests.
     */
    private static ShopServer shop;
    private final AppDriver app = new AppDriver();
    /** The prepare bodies the server received during the test. */
    private final List<JsonObject> prepared = new CopyOnWriteArrayList<>();
    private ShopServer.Handler prepare;

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    /** The server's own prepare handler, with each body it receives noted (put back after the test). */
    @Before
    public void notePrepareBodies() throws Exception {
        Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // The original handler has to be read before route replaces it; read afterwards, it would
        // be the wrapper, and the wrapper would call itself.
        prepare = ((Map<String, ShopServer.Handler>) routes.get(shop)).get(PREPARE);
        shop.route(PREPARE, r -> {
            // Deep-copied, so later changes to the request object do not alter what was recorded.
            prepared.add(r.body.deepCopy());
            return prepare.handle(r);
        });
        // As in AddressBookJobTest: ButterKnife's rows take no click while an earlier one is pending.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void close() {
        // The server outlives this test, so the unwrapped handler goes back before the next test
        // or class uses it.
        shop.route(PREPARE, prepare);
        app.close();
    }

    private static JsonObject address(int receiptId, String firstName, String lastName, boolean isDefault,
                                      String province, int provinceId, String city, int cityId, String street) {
        JsonObject address = new JsonObject();
        address.addProperty("receiptId", receiptId);
        address.addProperty("is_default", isDefault);
        address.addProperty("addressFlag", 1);
        address.addProperty("firstName", firstName);
        address.addProperty("lastName", lastName);
        address.addProperty("address", street);
        address.addProperty("country", "Saudi Arabia");
        address.addProperty("countryId", 18760);
        address.addProperty("province", province);
        address.addProperty("provinceId", provinceId);
        address.addProperty("city", city);
        address.addProperty("cityId", cityId);
        address.addProperty("contactInformation", "512345678");
        address.addProperty("contactInformationCountryPhoneCode", "966");
        return address;
    }

    @Test
    public void aSecondAddressChosenFromCheckoutIsShownAndPreparedWith() throws Exception {
        ShopState.User user = AppDriver.signedInUser("address-checkout@example.com");
        user.cart.put("P103_WHT", 2);
        user.addresses.add(address(9201, "Sara", "Ali", true, "Riyadh Province", 18761, "Riyadh", 18771, "12 King Fahd Road"));
        user.addresses.add(address(9202, "Omar", "Aziz", false, "Makkah Province", 18762, "Jeddah", 18781, "4 Tahlia Street"));

        // From the start: the cart tab, check out.
        ConfirmOrderActivity confirm = app.checkOutFromTheCart();
        // The continue button is enabled once the first prepare has been answered. The default
        // address shown and the last recorded body are checked at that point.
        AppDriver.waitFor(() -> confirm.continueButton.isEnabled());
        assertNotNull("the default address", AppDriver.findText(confirm, "Sara Ali"));
        assertEquals("Sara", prepared.get(prepared.size() - 1).get("firstName").getAsString());

        // The address row opens the book; the second address is tapped and handed back.
        AppDriver.click(row(AppDriver.findText(confirm, "Sara Ali")));
        AddressActivity book = app.follow(AddressActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(book, "Omar Aziz") != null);
        // The count is taken before the tap, so the wait below can tell a new prepare from the
        // earlier ones.
        int before = prepared.size();
        // The tap goes to the row's title area. The book finishes within this click, as the next
        // line shows, so no wait is needed.
        AppDriver.click(row(AppDriver.findText(book, "Omar Aziz")).findViewById(R.id.ll_address_title));
        assertTrue(book.isFinishing());
        // The result is delivered by hand, as in AddressBookJobTest's returnTo, but checkout is
        // not resumed afterwards.
        shadowOf(confirm).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // Both are awaited: a prepare sent after the result, and the chosen name shown on the
        // screen.
        AppDriver.waitFor(() -> prepared.size() > before && AppDriver.findText(confirm, "Omar Aziz") != null);

        assertNotNull("checkout shows the chosen address", AppDriver.findText(confirm, "Omar Aziz"));
        assertNull(AppDriver.findText(confirm, "Sara Ali"));
        // The body checked is the last one recorded, which is the prepare sent after the new
        // address was chosen.
        JsonObject body = prepared.get(prepared.size() - 1);
        assertEquals("Omar", body.get("firstName").getAsString());
        assertEquals("Aziz", body.get("lastName").getAsString());
        assertEquals("Jeddah", body.get("city").getAsString());
        assertEquals(18781, body.get("cityId").getAsInt());
        assertEquals("4 Tahlia Street", body.get("address").getAsString());
        assertEquals("118.00 SAR", confirm.totalText.getText().toString());
        assertTrue(confirm.continueButton.isEnabled());
    }
}
