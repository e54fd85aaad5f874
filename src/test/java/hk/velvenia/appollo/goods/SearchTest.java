/*
 * Drives the app's search screens end to end against the shared test shop, checking hot words, the
 * result list, suggestions and the detail opened from a result. Each test starts at the home bar
 * through openSearch, types into the keyword field, taps search and follows the screen that
 * starts. Results are found by scrolling the RecyclerView until a product name shows. The shop is
 * started once for the class while a fresh driver is made for each test and closed after it, so
 * server state such as a user's history is shared across tests.
 */
package hk.velvenia.appollo.goods;

import static hk.velvenia.appollo.goods.BrowseTest.dump;
import static hk.velvenia.appollo.goods.BrowseTest.scrollTo;
import static hk.velvenia.appollo.goods.BrowseTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.goods.ui.activity.SearchResultActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.goods.SearchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopState;

/** Search from the home bar: hot words, results, suggestions, the empty keyword and no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startShop() {
        // Runs once before any test of the class, and every test talks to this one shop.
        AppDriver.shop();
    }

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so each test's driver is always closed.
        app.close();
    }

    private SearchActivity openSearch() throws Exception {
        MainActivity main = app.launch();
        AppDriver.click(main.findViewById(R.id.ll_home_search_container));
        SearchActivity search = app.follow(SearchActivity.class);
        // Waiting for the hot word means every caller starts on a search screen whose hot words
        // have already loaded.
        AppDriver.waitFor(() -> AppDriver.findText(search, "sneakers") != null);
        return search;
    }

    @Test
    public void searchFromTheHomeBarShowsResultsAndATapOpensTheDetail() throws Exception {
        ShopState.User user = AppDriver.signedInUser("search@example.com");
        SearchActivity search = openSearch();
        assertNotNull("hot search words " + dump(search), AppDriver.findText(search, "sneakers"));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("watch");
        AppDriver.click(search.findViewById(R.id.tv_search));
        SearchResultActivity results = app.follow(SearchResultActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> scrollTo(list, "Classic Watch") != null);
        assertNotNull(dump(results), scrollTo(list, "Classic Watch"));
        // The keyword filters the list, so a product that doesn't match must not be found anywhere
        // in it, even after scrolling.
        assertNull("only matches", scrollTo(list, "Floral Summer Dress"));
        tap(scrollTo(list, "Classic Watch"));
        app.follow(NewGoodDetailActivity.class);
        // The server records the opened product in the user's history as id 107 some time after
        // the detail starts, so the test waits for it before asserting.
        AppDriver.waitFor(() -> user.history.contains(107));
        assertTrue("the server saw the product opened", user.history.contains(107));
        // The keyword is kept as a recent search.
        assertNotNull(AppDriver.findText(search, "watch"));
    }

    @Test
    public void emptyKeywordDoesNotSearchAndNoMatchShowsTheEmptyStateWithRecommendations() throws Exception {
        SearchActivity search = openSearch();
        AppDriver.click(search.findViewById(R.id.tv_search));
        // With an empty field the search tap must start no screen at all. Peeking leaves the
        // started-activity queue as it is.
        assertNull("no search for an empty keyword", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search_content)).setText("zzzz");
        AppDriver.click(search.findViewById(R.id.tv_search));
        SearchResultActivity results = app.follow(SearchResultActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> scrollTo(list, "No goods match your search") != null);
        assertNotNull(dump(results), scrollTo(list, "No goods match your search"));
        // More than two rows means the adapter holds items beyond the empty-state row, which the
        // test takes as the recommendations.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertTrue("recommendations below the empty state " + dump(results), list.getAdapter().getItemCount() > 2);

        // Typing shows suggestions; a tap on one searches it.
        EditText input = results.findViewById(R.id.et_search_content);
        Thread.sleep(1600);
        input.setText("sne");
        AppDriver.waitFor(() -> AppDriver.findText(results, "sneakers") != null);
        Thread.sleep(600);
        AppDriver.waitFor(() -> AppDriver.findText(results, "sneakers") != null);
        tap(AppDriver.findText(results, "sneakers"));
        // The tap on a suggestion reruns the search in the same results screen, so the same list
        // now shows the matching product.
        AppDriver.waitFor(() -> scrollTo(list, "Running Sneakers") != null);
        assertNotNull(dump(results), scrollTo(list, "Running Sneakers"));
    }
}
