/*
 * Checks sorting and paging of three goods lists from the app's start: a category's goods, the
 * home recommendations and search results. Tests add goods to the shared shop through ExtraGoods
 * so that a list spans more than one page. tearDown removes those goods before closing the app.
 * nameAt and names read a list by adapter position, scrolling each row into place first, and
 * chooseSort taps an entry in the most recent sort popup; dump from BrowseTest supplies every
 * shown text as the failure message.
 */
package hk.velvenia.appollo.goods;

import static hk.velvenia.appollo.goods.BrowseTest.dump;
import static hk.velvenia.appollo.goods.BrowseTest.scrollTo;
import static hk.velvenia.appollo.goods.BrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.SearchResultActivity;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.goods.SearchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ExtraGoods;
import shopserver.ShopServer;

/** The lists' sorts and pages from the app's start: category goods, home recommendations, search results. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {

    private static ShopServer shop;

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    private final AppDriver app = new AppDriver();
    /**
     * Set only by a test that needs extra goods; null otherwise, which tearDown skips.
     */
    private ExtraGoods extra;

    @After
    public void tearDown() {
        if (extra != null) {
            extra.remove();
        }
        app.close();
    }

    /** The goods name shown at the adapter position, or null when that row is not laid out. */
    static String nameAt(RecyclerView list, int position) {
        // Scrolls first because only laid-out rows have holders. A row with no goods name view
        // also gives null.
        list.scrollToPosition(position);
        AppDriver.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView name = holder == null ? null : holder.itemView.findViewById(R.id.tv_good_name);
        return name == null ? null : name.getText().toString();
    }

    /** The goods names in list order, from the first rows up to count names. */
    static java.util.List<String> names(RecyclerView list, int count) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // The item count is read on every pass, so rows appended by a page load during the walk
        // are read too. Null rows are skipped and do not count toward count.
        for (int i = 0; i < list.getAdapter().getItemCount() && names.size() < count; i++) {
            String name = nameAt(list, i);
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    /** Taps the entry of the sort popup that opened last. */
    static void chooseSort(String entry) throws InterruptedException {
        // Takes the last popup the shadow application recorded, so the sort button must have been
        // clicked just before.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no sort popup", popup);
        // Idles so the popup's entries exist before the text lookup.
        AppDriver.idle();
        tap(AppDriver.findText(popup.getContentView(), entry));
        AppDriver.settle();
    }

    @Test
    public void categoryGoodsAreSortedByTheServerAndPagedToTheLastPage() throws Exception {
        // Lighting: the seeded table lamp and 24 lamps at 11, 12 ... 34: two pages of 20.
        extra = new ExtraGoods(shop, 109, 321, "Lamp", 24);
        // 25 goods in all: 20 on page 1, then the last 5 on page 2, which as a short page ends the
        // list.
        GoodsCategoryActivity screen = BrowseTest.openCategory(app, "Home", "Lighting");
        RecyclerView goods = screen.findViewById(R.id.rv_category_child);
        AppDriver.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() >= 20);
        assertEquals(dump(screen), "Table Lamp", nameAt(goods, 0));

        // The sort popup: price low to high puts the cheapest lamp first, the table lamp on page 2.
        AppDriver.click(screen.findViewById(R.id.tv_popularity));
        chooseSort(screen.getString(R.string.price_up));
        // The list reloads after the sort is chosen, so the test waits until Lamp 01 leads.
        AppDriver.waitFor(() -> "Lamp 01".equals(nameAt(goods, 0)));
        assertEquals(screen.getString(R.string.price_up), ((TextView) screen.findViewById(R.id.tv_popularity)).getText().toString());
        assertEquals(dump(screen), "Lamp 01", nameAt(goods, 0));
        assertEquals("Lamp 20", nameAt(goods, 19));
        // Position 19 is the last of page 1, so a table lamp row here would mean page 2 arrived
        // early.
        assertNull("page 2 not loaded yet", AppDriver.findText(goods, "Table Lamp"));

        // Scrolling to the end loads page 2; it is short, so the list ends there.
        AppDriver.waitFor(() -> scrollTo(goods, "Table Lamp") != null);
        // Last under price low to high, the table lamp ends the list at position 24, after Lamp 21
        // at 20.
        assertEquals("Table Lamp", nameAt(goods, 24));
        assertEquals("Lamp 21", nameAt(goods, 20));
        int count = goods.getAdapter().getItemCount();
        // Scrolling to the very end would ask for page 3 if the list thought more were left, so
        // the count must stay put.
        goods.scrollToPosition(count - 1);
        AppDriver.settle();
        assertEquals("no page 3 asked for", count, goods.getAdapter().getItemCount());
        assertNotNull("end of list footer", AppDriver.findText(goods, screen.getString(R.string.mvp_loading_end)));
    }

    @Test
    public void homeBarRotatesTheHotSearchTipsAndRecommendationsPageAsTheListScrolls() throws Exception {
        // 9 seeded goods on the shelf and 45 lamps: a page of 50 recommendations, then 4 more.
        extra = new ExtraGoods(shop, 109, 321, "Lamp", 45);
        MainActivity main = app.launch();
        TextView tip = main.findViewById(R.id.tv_home_search_text);
        AppDriver.waitFor(() -> "dress".contentEquals(tip.getText()));
        assertEquals("dress", tip.getText().toString());
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // Leaving the home tab and coming back moves the search tip on to the next hot word.
        bar.selectTab(2);
        AppDriver.settle();
        bar.selectTab(0);
        AppDriver.settle();
        assertEquals("the next hot word", "sneakers", tip.getText().toString());

        RecyclerView home = main.findViewById(R.id.rv_content);
        // More than 50 items means the first page of 50 recommendations has arrived.
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 50);
        int firstPage = home.getAdapter().getItemCount();
        // The recommendation cards show prices: lamp 41 (51.00) ends page 1, lamp 45 (55.00) page 2.
        AppDriver.waitFor(() -> scrollTo(home, "55.00 SAR") != null);
        assertNotNull(dump(main), scrollTo(home, "55.00 SAR"));
        int count = home.getAdapter().getItemCount();
        // Compared with the count before scrolling, so page 2 must have added at least its 4
        // goods.
        assertTrue("page 2 added its 4", count >= firstPage + 4);
        home.scrollToPosition(count - 1);
        AppDriver.settle();
        assertEquals("no page 3 asked for", count, home.getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(home, main.getString(R.string.mvp_loading_end)));
    }

    /** The results of the keyword searched from the home bar. */
    private SearchResultActivity search(String keyword) throws InterruptedException {
        // Each search starts from a fresh launch and goes through the home bar and the search
        // screen, as a user would.
        MainActivity main = app.launch();
        AppDriver.click(main.findViewById(R.id.ll_home_search_container));
        SearchActivity search = app.follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        AppDriver.click(search.findViewById(R.id.tv_search));
        return app.follow(SearchResultActivity.class);
    }

    @Test
    public void searchResultsPageByTheSizeTheyAskForToTheLastPage() throws Exception {
        // The table lamp and 14 lamps: a page of 10, then the last 5.
        extra = new ExtraGoods(shop, 109, 321, "Lamp", 14);
        SearchResultActivity results = search("lamp");
        RecyclerView list = results.findViewById(R.id.rv_content);
        // Asks for up to 20 names, so a sixteenth item would also fail the check: 10 + 5 = 15.
        AppDriver.waitFor(() -> names(list, 20).size() == 15);
        assertEquals(dump(results), 15, names(list, 20).size());
    }

    @Test
    public void searchResultsFollowTheChosenSort() throws Exception {
        SearchResultActivity results = search("dress");
        RecyclerView list = results.findViewById(R.id.rv_content);
        // Default: most visited first (the floral dress has more visits).
        AppDriver.waitFor(() -> names(list, 2).size() == 2);
        assertEquals(dump(results), java.util.Arrays.asList("Floral Summer Dress", "Linen Maxi Dress"), names(list, 2));

        // Newest first: the linen dress came in later.
        AppDriver.click(results.findViewById(R.id.tv_popularity));
        chooseSort(results.getString(R.string.new_product));
        // Waits for the newest item to lead before comparing the first two.
        AppDriver.waitFor(() -> "Linen Maxi Dress".equals(names(list, 1).get(0)));
        assertEquals(dump(results), java.util.Arrays.asList("Linen Maxi Dress", "Floral Summer Dress"), names(list, 2));
        // The sort button's label follows the chosen entry.
        assertEquals(results.getString(R.string.new_product), ((TextView) results.findViewById(R.id.tv_popularity)).getText().toString());
    }
}
