/*
 * Robolectric tests that drive MainActivity's cart tab against the test ShopServer. A signed-in
 * user's cart lines are seeded in ShopState, and a guest's lines sit in DaoManager's local table.
 * Each test seeds its cart first, then openCart launches the app and switches tabs. After each
 * tap, row finds a line's view by product name and subTotal reads the total label. The shared
 * server is fetched once per class, and each test's AppDriver is closed after it.
 */
package hk.velvenia.appollo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.CartAdapter;
import hk.velvenia.appollo.enums.CartStatus;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.testing.ScreenTestSupport;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ExtraGoods;
import shopserver.ShopServer;
import shopserver.ShopState;

/** The cart tab from the app's start: lines by stock state, selection and totals, quantities, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Fetched once for the class by startShop and shared by every test. A test that changes the
     * catalog puts it back itself, as the no-attributes test does with its restore action.
     */
    private static ShopServer shop;
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh driver, which
     * tearDown closes.
     */
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Launches the app and opens the cart tab (bottom bar tab 3), waiting for the line. */
    private CartFragment openCart(String waitForName) throws InterruptedException {
        // Every test seeds its cart before calling this, because the tab loads its lines as it is
        // first shown.
        MainActivity main = app.launch();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // Index 3 of the bottom bar is the cart tab. After idling, the fragment is looked up with
        // its class's simple name as the tag.
        bar.selectTab(3);
        AppDriver.idle();
        CartFragment cart = (CartFragment) main.getSupportFragmentManager()
                .findFragmentByTag(CartFragment.class.getSimpleName());
        assertNotNull(cart);
        // Seeing the named product is how callers know that a first answer has been drawn.
        AppDriver.waitFor(() -> AppDriver.findText(cart.getView(), waitForName) != null);
        // The tab loads its cart more than once as it is first shown: let every answer arrive.
        AppDriver.waitFor(() -> false);
        return cart;
    }

    /** The row of the cart list that shows the product name, scrolled into view. */
    private static View row(CartFragment cart, String name) {
        // Only attached children can be searched, so each position is scrolled into view before
        // its rows are checked. A name that never appears gives null.
        RecyclerView list = cart.getView().findViewById(R.id.rv_content);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppDriver.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppDriver.findText(child, name) != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The label is read as shown: the amount with two decimals and the SAR suffix, e.g. "213.00
     * SAR".
     */
    private static String subTotal(CartFragment cart) {
        return ((TextView) cart.getView().findViewById(R.id.tv_sub_total)).getText().toString();
    }

    @Test
    public void signedInCartShowsItsLinesByStockStateAndChecksOutTheSelectedOnes() throws Exception {
        ShopState.User user = AppDriver.signedInUser("cart-lines@example.com");
        user.cart.put("P110_GRN", 1);   // off the shelf: invalid
        user.cart.put("P102_BEI_M", 1); // no stock: out of stock
        user.cart.put("P103_WHT", 2);   // 69 each
        user.cart.put("P108_24", 1);    // 75

        CartFragment cart = openCart("Silk Blouse");
        // Each lookup scrolls the list, so sections lying below the screen are still found.
        assertNotNull(row(cart, "Non-stick Frying Pan"));
        assertNotNull("out-of-stock section", row(cart, "Linen Maxi Dress"));
        assertNotNull("invalid section", row(cart, "Velvet Cushion"));
        assertNotNull("recommendations under the lines", row(cart, "Floral Summer Dress"));
        // Only the in-stock lines count: 2 × 69 for the blouses plus 75 for the pan gives 213. The
        // invalid and out-of-stock lines add nothing.
        assertEquals("213.00 SAR", subTotal(cart));

        // One more blouse: the server line follows and the total with it.
        AppDriver.click(row(cart, "Silk Blouse").findViewById(R.id.item_count_alter_add));
        // The label changes only once the server's answer arrives, so the test waits for 3 × 69 +
        // 75 = 282 before checking the server line.
        AppDriver.waitFor(() -> "282.00 SAR".equals(subTotal(cart)));
        assertEquals(3, (int) user.cart.get("P103_WHT"));
        assertEquals("282.00 SAR", subTotal(cart));

        // The pan is left out: the total drops and checkout takes the blouses alone.
        AppDriver.click(row(cart, "Non-stick Frying Pan").findViewById(R.id.ll_cart_item_checkBox));
        // The total is asserted straight after the tap, with no wait: 282 − 75 = 207.
        assertEquals("207.00 SAR", subTotal(cart));
        AppDriver.click(cart.getView().findViewById(R.id.tv_cart_check_out));
        // Checkout hands its selection to the order screen through the intent extras select_goods
        // and order_price, checked below.
        Intent confirm = ScreenTestSupport.nextStartedActivity();
        assertNotNull(confirm);
        assertEquals("hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity", confirm.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<CartDetail> selected = (List<CartDetail>) confirm.getSerializableExtra("select_goods");
        assertEquals(1, selected.size());
        assertEquals("P103_WHT", selected.get(0).getSku());
        assertEquals(3, (int) selected.get(0).getQuantity());
        // The order price equals the selected subtotal, 3 × 69 = 207.
        assertEquals(207.0, confirm.getDoubleExtra("order_price", 0), 0.001);

        // The server has lost the blouse line: its refused update leaves the subtotal as it was.
        user.cart.remove("P103_WHT");
        // With the SKU gone from the server cart, the next quantity change is refused. The
        // subtotal must stay at 207 rather than rise to 4 × 69 = 276.
        AppDriver.clickForToast(row(cart, "Silk Blouse").findViewById(R.id.item_count_alter_add));
        assertEquals("207.00 SAR", subTotal(cart));
    }

    @Test
    public void linesOfGoodsWithoutAttributesShowInEachSection() throws Exception {
        ShopState.User user = AppDriver.signedInUser("cart-plain@example.com");
        user.cart.put("P110_GRN", 1);   // invalid
        user.cart.put("P102_BEI_M", 1); // out of stock
        user.cart.put("P108_24", 1);
        // Strips the attributes of products 110, 102 and 108 on the shared server. The finally
        // block runs the restore action so that later tests see them again.
        Runnable restore = ExtraGoods.withoutAttributes(shop, 110, 102, 108);
        try {
            CartFragment cart = openCart("Non-stick Frying Pan");
            assertNotNull(row(cart, "Linen Maxi Dress"));
            assertNotNull(row(cart, "Velvet Cushion"));
        } finally {
            restore.run();
        }
    }

    @Test
    public void guestCartIsPricedFromTheLocalTableKeepsQuantitiesWithinStockAndCheckoutAsksToSignIn() throws Exception {
        // No user is signed in here, so the cart is the local DaoManager table: 2 × 179 + 69 =
        // 427.
        DaoManager.getInstance().addCartSku("P104_42", 2); // 179 each, 2 in stock
        DaoManager.getInstance().addCartSku("P103_PNK", 1); // 69

        CartFragment cart = openCart("Running Sneakers");
        assertEquals("427.00 SAR", subTotal(cart));
        View sneakers = row(cart, "Running Sneakers");
        // The sneakers already sit at their stock of 2, so adding is disabled. The blouse is at 1,
        // the floor, so removing is disabled.
        assertFalse("no more than the stock", sneakers.findViewById(R.id.item_count_alter_add).isEnabled());
        assertFalse("no fewer than one", row(cart, "Silk Blouse").findViewById(R.id.item_count_alter_sub).isEnabled());

        // One sneaker fewer updates the local table and the total together: 179 + 69 = 248.
        AppDriver.click(sneakers.findViewById(R.id.item_count_alter_sub));
        assertEquals(1, DaoManager.getInstance().findCartSku("P104_42").getQuantity());
        assertEquals("248.00 SAR", subTotal(cart));

        AppDriver.click(cart.getView().findViewById(R.id.tv_cart_check_out));
        // Without a session, checkout starts the log-in screen instead of the order confirmation.
        Intent login = ScreenTestSupport.nextStartedActivity();
        assertEquals("hk.velvenia.appollo.ui.activity.register.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void nothingSelectedIsRefusedAndDeleteAndCleaningRemoveTheServerLines() throws Exception {
        ShopState.User user = AppDriver.signedInUser("cart-rules@example.com");
        user.cart.put("P110_GRN", 1);   // off the shelf
        user.cart.put("P102_BEI_M", 1); // no stock
        user.cart.put("P106_32", 1);

        CartFragment cart = openCart("Chino Trousers");
        // The server's detail.status codes are the app's CartStatus: they sort the lines into sections.
        CartAdapter adapter = (CartAdapter) cart.getAdapter();
        // Only the three seeded SKUs are checked; any other line in the adapter falls through
        // every branch.
        for (CartDetail line : adapter.getCartDetails()) {
            if ("P110_GRN".equals(line.getSku())) {
                // Status ONE marks the off-shelf product and files it as invalid; status TWO marks
                // the product without stock.
                assertEquals(CartStatus.ONE.getCode(), (int) line.getDetail().getStatus());
                assertEquals(CartAdapter.INVALID_ITEM_VIEW_TYPE, line.getViewType());
            } else if ("P102_BEI_M".equals(line.getSku())) {
                assertEquals(CartStatus.TWO.getCode(), (int) line.getDetail().getStatus());
                assertEquals(CartAdapter.OUT_OF_STOCK_VIEW_TYPE, line.getViewType());
            } else if ("P106_32".equals(line.getSku())) {
                assertEquals(CartAdapter.CONTENT_VIEW_TYPE, line.getViewType());
            }
        }

        // Select all off: nothing to check out.
        AppDriver.click(cart.getView().findViewById(R.id.tv_select_all));
        // With every line deselected the total is zero. Checkout is then refused with a toast and
        // starts no activity.
        assertEquals("0.00 SAR", subTotal(cart));
        AppDriver.click(cart.getView().findViewById(R.id.tv_cart_check_out));
        assertEquals("Please select items first", ShadowToast.getTextOfLatestToast());
        assertNull(ScreenTestSupport.nextStartedActivity());

        // Clearing the out-of-stock section, confirmed in the dialog.
        AppDriver.click(row(cart, "Linen Maxi Dress").getRootView().findViewById(R.id.tv_empty_invalid));
        confirmDialog();
        // Both the server cart and the adapter's list must drop the line, so the wait covers the
        // round trip as well as the refresh.
        AppDriver.waitFor(() -> !user.cart.containsKey("P102_BEI_M")
                && adapter.getCartDetails().stream().noneMatch(line -> "P102_BEI_M".equals(line.getSku())));
        assertFalse(user.cart.containsKey("P102_BEI_M"));

        // Edit mode: delete the selected line.
        AppDriver.click(row(cart, "Chino Trousers").findViewById(R.id.ll_cart_item_checkBox));
        AppDriver.click(cart.getView().findViewById(R.id.ll_cart_end));
        AppDriver.click(cart.getView().findViewById(R.id.tv_cart_delete_all));
        confirmDialog();
        AppDriver.waitFor(() -> !user.cart.containsKey("P106_32")
                && adapter.getCartDetails().stream().noneMatch(line -> "P106_32".equals(line.getSku())));
        assertFalse(user.cart.containsKey("P106_32"));
    }

    @Test
    public void aLineChangesItsSkuInTheAttributeDialog() throws Exception {
        ShopState.User user = AppDriver.signedInUser("cart-sku@example.com");
        user.cart.put("P103_WHT", 2);

        CartFragment cart = openCart("Silk Blouse");
        // The attribute edit control is tapped only after ll_cart_end has switched the tab to edit
        // mode.
        AppDriver.click(cart.getView().findViewById(R.id.ll_cart_end));
        AppDriver.click(row(cart, "Silk Blouse").findViewById(R.id.tv_property_edit));
        // The dialog's view only exists some time after the tap, so the test waits until the
        // delegate's attribute dialog has one.
        AppDriver.waitFor(() -> cart.getViewDelegate().getAttributeDialog().getView() != null);
        View dialog = cart.getViewDelegate().getAttributeDialog().getView();
        View pink = AppDriver.findText(dialog, "Pink");
        // The view found by its text may sit inside the clickable option, so the loop climbs
        // parents until one has a click listener.
        while (!pink.hasOnClickListeners()) {
            pink = (View) pink.getParent();
        }
        AppDriver.click(pink);
        // The quantity is read from the dialog before confirming: changing colour must keep the
        // line's 2.
        int quantity = Integer.parseInt(((TextView) dialog.findViewById(R.id.tv_goods_num)).getText().toString());
        assertEquals("the line's quantity stays", 2, quantity);
        AppDriver.click(dialog.findViewById(R.id.tv_add_cart));
        AppDriver.waitFor(() -> row(cart, "Silk Blouse") != null
                && AppDriver.findText(row(cart, "Silk Blouse"), "Colour:Pink") != null);
        // The server cart must hold only the pink SKU with the same quantity, so the white line is
        // replaced rather than kept beside it.
        assertEquals(java.util.Collections.singletonMap("P103_PNK", quantity), user.cart);
        assertNotNull(AppDriver.findText(row(cart, "Silk Blouse"), "Colour:Pink"));
    }

    private static void confirmDialog() throws InterruptedException {
        // Takes the newest AlertDialog Robolectric recorded, requires it to still be showing, and
        // taps its positive button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
