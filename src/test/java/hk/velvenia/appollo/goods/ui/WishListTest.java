/*
 * Exercises the wish list that the account tab's wish-list entry opens, against a shop server
 * started once for the class. Each test seeds a user's wish list or the device's table, then opens
 * the list through openWishList or the bottom bar. It checks both the screen and the server state
 * the list changes: adding to the cart, removing through a confirm dialog, and the empty state.
 */
package hk.velvenia.appollo.goods.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.fragment.MainWishListFragment;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopState;

/** The wish list, opened from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * One shop serves all tests of the class, while each test gets its own driver, closed after
     * it.
     */
    @BeforeClass
    public static void startShop() {
        AppDriver.shop();
    }

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** The wish list's view, opened from the account tab, once its first answer arrived. */
    private View openWishList(String waitForText) throws InterruptedException {
        MainActivity main = app.launchOnTab(4);
        AppDriver.click(main.findViewById(R.id.tv_wishlist));
        MainWishListFragment wishList = Screens.fragment(main, MainWishListFragment.class);
        assertNotNull("the wish list opens", wishList);
        View root = wishList.getView();
        // Returns only once the given text appears, so callers can read the list without racing
        // its load.
        AppDriver.waitFor(() -> AppDriver.findText(root, waitForText) != null);
        return root;
    }

    @Test
    public void theWishListListsTheWishedGoodsAddsOneToTheCartAndRemovesAnother() throws Exception {
        ShopState.User user = AppDriver.signedInUser("wish-list@example.com");
        user.wishList.add(103);
        // Inserting 101 at index 0 gives the server list [101, 103], so removing 101 later must
        // leave exactly [103].
        user.wishList.add(0, 101);
        View root = openWishList("Silk Blouse");
        assertNotNull(AppDriver.findText(root, "Floral Summer Dress"));

        // Each row carries its own cart and delete buttons, so the button is found inside the row
        // holding the name rather than in the whole list.
        AppDriver.click(Screens.rowOf(AppDriver.findText(root, "Silk Blouse")).findViewById(R.id.iv_collection_add_cart));
        AppDriver.waitFor(() -> !user.cart.isEmpty());
        // Adding product 103 from the list puts one unit of its P103_WHT SKU in the server cart.
        assertEquals(Map.of("P103_WHT", 1), user.cart);

        AppDriver.click(Screens.rowOf(AppDriver.findText(root, "Floral Summer Dress")).findViewById(R.id.iv_collection_delete));
        // Delete only asks first; the item goes once the dialog's confirm button is tapped.
        Dialog hint = ShadowDialog.getLatestDialog();
        AppDriver.click(hint.findViewById(R.id.btn_sure));
        AppDriver.waitFor(() -> AppDriver.findText(root, "Floral Summer Dress") == null);
        assertEquals(List.of(103), user.wishList);
        assertNull(AppDriver.findText(root, "Floral Summer Dress"));
        assertNotNull(AppDriver.findText(root, "Silk Blouse"));
    }

    @Test
    public void aRemovedItemLeavesTheListAndItsHeartAndAnEmptyListShowsTheEmptyState() throws Exception {
        ShopState.User user = AppDriver.signedInUser("wish-empty@example.com");
        user.wishList.add(101);
        View root = openWishList("Floral Summer Dress");
        String empty = root.getContext().getString(R.string.txt_empty_collection);
        // While a wished product is listed, the empty-state text must be absent, so its later
        // appearance shows the list emptied.
        assertNull("no empty state above wished goods", AppDriver.findText(root, empty));
        AppDriver.click(Screens.rowOf(AppDriver.findText(root, "Floral Summer Dress")).findViewById(R.id.iv_collection_delete));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        AppDriver.waitFor(() -> user.wishList.isEmpty() && AppDriver.findText(root, "Floral Summer Dress") == null);
        assertTrue(user.wishList.isEmpty());
        // The detail's heart reads the device's table (a guest) or the server's favourite flag.
        assertNull(DaoManager.getInstance().findCollectProduct(101));
        // The empty state may show after the row has gone, hence a second wait.
        AppDriver.waitFor(() -> AppDriver.findText(root, empty) != null);
        assertNotNull("the empty state shows", AppDriver.findText(root, empty));

    }

    @Test
    public void aGuestsWishListShowsTheGoodsHeartedOnTheDevice() throws Exception {
        MainActivity main = app.launch();
        // No user is signed in here, so the item is hearted only in the device's table, which the
        // list must show.
        DaoManager.getInstance().addCollectProduct(104);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        AppDriver.settle();
        AppDriver.click(main.findViewById(R.id.tv_wishlist));
        View root = Screens.fragment(main, MainWishListFragment.class).getView();
        AppDriver.waitFor(() -> AppDriver.findText(root, "Running Sneakers") != null);
        assertNotNull(AppDriver.findText(root, "Running Sneakers"));
    }
}
