/*
 * Exercises the browse history screen reached from the account tab, with the history seeded
 * straight into the shop's user state. Each test signs a user in, opens the history through
 * openHistory, waits for the rows to load and then checks the list or the empty-state text. The
 * delete helper removes a row through its confirm dialog and waits for it to vanish, so the server
 * list can be asserted right after.
 */
package hk.velvenia.appollo.goods.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.GoodsHistoryAt;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopState;

/** The browse history, opened from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryTest {

    @BeforeClass
    public static void startShop() {
        AppDriver.shop();
    }

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private static void delete(View root, String name) throws InterruptedException {
        // The delete icon is looked up inside the row holding the product name, so that product
        // must be on screen when this is called.
        AppDriver.click(Screens.rowOf(AppDriver.findText(root, name)).findViewById(R.id.iv_collection_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming only starts the delete. Waiting for the name to go keeps the caller's later
        // checks from racing it.
        AppDriver.waitFor(() -> AppDriver.findText(root, name) == null);
    }

    private GoodsHistoryAt openHistory() throws InterruptedException {
        MainActivity main = app.launchOnTab(4);
        AppDriver.click(main.findViewById(R.id.tv_history));
        return app.follow(GoodsHistoryAt.class);
    }

    @Test
    public void theHistoryListsTheGoodsSeenAndDeletesThem() throws Exception {
        ShopState.User user = AppDriver.signedInUser("history@example.com");
        // Seeding 101 and 103 before the screen opens means the first load already lists them, and
        // the test expects them to show as Floral Summer Dress and Silk Blouse.
        user.history.addAll(List.of(101, 103));
        GoodsHistoryAt history = openHistory();
        View root = history.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.findText(root, "Silk Blouse") != null);
        assertNotNull(AppDriver.findText(root, "Floral Summer Dress"));
        assertNotNull(AppDriver.findText(root, "Silk Blouse"));

        delete(root, "Floral Summer Dress");
        // Only 101 leaves the server list, so exactly [103] remains.
        assertEquals(List.of(103), user.history);
        assertNull(AppDriver.findText(root, "Floral Summer Dress"));
        assertNotNull(AppDriver.findText(root, "Silk Blouse"));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyState() throws Exception {
        AppDriver.signedInUser("history-empty@example.com");
        GoodsHistoryAt history = openHistory();
        // The expected text is read from the app's own string resource, so the check follows any
        // change of wording.
        String empty = history.getString(R.string.empty_history);
        AppDriver.waitFor(() -> AppDriver.findText(history, empty) != null);
        assertNotNull(AppDriver.findText(history, empty));
    }
}
