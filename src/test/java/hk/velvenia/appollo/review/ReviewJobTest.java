/*
 * Checks the review flow against a shop server that is started once per class, with a driver that
 * is closed after each test. Tests seed orders and reviews straight into the shared shop state,
 * then open the reviews hub from the account tab with reviewsHub(). They reach a waiting line's
 * publish screen with publish() and read a hub page through page(). settleFrames() advances the
 * paused main looper so that layouts, scrolls and posted work run before the tests read views.
 * refusal() bypasses the screens and calls the app's publish model, so that server error codes can
 * be checked one by one.
 */
package hk.velvenia.appollo.review;

import static hk.velvenia.appollo.testing.AppDriver.row;
import static hk.velvenia.appollo.testing.AppDriver.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.example.lib_common_util.widget.ratingbar.BaseRatingBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.review.MyReviewsFragment;
import hk.velvenia.appollo.goods.ui.review.ReviewsAt;
import hk.velvenia.appollo.goods.ui.review.ReviewsFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.review.bean.ReviewPage;
import hk.velvenia.appollo.review.model.ReviewPublishModel;
import hk.velvenia.appollo.review.ui.activity.ReviewGoodsActivity;
import hk.velvenia.appollo.review.ui.activity.ReviewPublishActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import shopserver.ShopState;
import shopserver.ShopState.Order;

/** Reviews from the account tab: the lines waiting for a review, writing one, my reviews; the rules of a review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReviewJobTest {

    /**
     * Shared by every test, so reviews added in one test stay in the state the next test sees.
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

    /** The hub's page of the fragment class. */
    private static View page(ReviewsAt hub, Class<?> fragment) {
        // Returns the first attached fragment of that class, or fails the test if none is
        // attached.
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static void settleFrames() {
        // Moves the main looper's clock 100 ms ahead and runs the tasks that become due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The reviews hub from the account tab's "My reviews" entry. */
    private ReviewsAt reviewsHub() throws Exception {
        // Tab index 4 is the account tab, which holds the "My reviews" entry.
        MainActivity main = app.launchOnTab(4);
        AppDriver.click(row(AppDriver.findText(main, "My reviews")));
        ReviewsAt hub = app.follow(ReviewsAt.class);
        // Lets the hub's pages lay out before a caller looks for text in them.
        settleFrames();
        return hub;
    }

    /** The publish screen of the waiting line shown under the name. */
    private ReviewPublishActivity publish(ReviewsAt hub, String name) throws Exception {
        // Waiting lines load asynchronously, so the name must appear before its row can be
        // clicked.
        AppDriver.waitFor(() -> AppDriver.findText(hub, name) != null);
        AppDriver.click(row(AppDriver.findText(hub, name)));
        ReviewPublishActivity screen = app.follow(ReviewPublishActivity.class);
        settleFrames();
        return screen;
    }

    @Test
    public void aCompletedLineIsReviewedFromTheHubAndMovesToMyReviews() throws Exception {
        ShopState.User user = AppDriver.signedInUser("review-write@example.com");
        // A completed order with one line of product 108, which makes that line eligible for
        // review.
        Order order = order(user, ShopState.COMPLETED, "P108_24", 108);
        ReviewsAt hub = reviewsHub();

        ReviewPublishActivity screen = publish(hub, "Non-stick Frying Pan");
        // The screen splits "sku-name" at the first "-": the item is labelled by its whole name, "-" and all.
        assertEquals("Non-stick Frying Pan", ((TextView) screen.findViewById(R.id.tv_publish_sku)).getText().toString());
        ((EditText) screen.findViewById(R.id.tv_publish_content)).setText("Heats evenly, nothing sticks.");
        AppDriver.click(screen.findViewById(R.id.cv_review_comfirm));
        // Both conditions must hold: the server has stored a review and the screen is closing.
        AppDriver.waitFor(() -> !shop.state().reviews.isEmpty() && screen.isFinishing());

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ShopState.Review review = shop.state().reviews.get(shop.state().reviews.size() - 1);
        assertEquals(user, review.user);
        assertEquals("P108_24", review.sku);
        // The rating was never touched, so 5 is the screen's preset star count.
        assertEquals(5, review.rating);
        assertEquals("Heats evenly, nothing sticks.", review.content);
        // The server also marks the order line as reviewed.
        assertTrue(order.lines.get(0).reviewed);

        // Back on the hub: it was paused under the publish screen and resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(hub);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
        AppDriver.waitFor(() -> AppDriver.findText(page(hub, ReviewsFragment.class), "Non-stick Frying Pan") == null);
        settleFrames();
        assertNull("the line no longer waits", AppDriver.findText(page(hub, ReviewsFragment.class), "Non-stick Frying Pan"));
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.waitFor(() -> AppDriver.findText(page(hub, MyReviewsFragment.class), "Heats evenly, nothing sticks.") != null);
        settleFrames();
        assertNotNull(AppDriver.findText(page(hub, MyReviewsFragment.class), "Heats evenly, nothing sticks."));
    }

    @Test
    public void aShortTextIsHeldBackAndTheServerReviewsOnlyCompletedLinesOnceWithARating() throws Exception {
        ShopState.User user = AppDriver.signedInUser("review-rules@example.com");
        Order done = order(user, ShopState.COMPLETED, "P104_40", 104);
        Order shipped = order(user, ShopState.SHIPPED, "P103_PNK", 103);
        ReviewsAt hub = reviewsHub();
        // The shipped order's line ("Silk Blouse") is absent from the waiting list.
        assertNull("a shipped order's line does not wait for a review", AppDriver.findText(page(hub, ReviewsFragment.class), "Silk Blouse"));

        ReviewPublishActivity screen = publish(hub, "Running Sneakers");
        ((EditText) screen.findViewById(R.id.tv_publish_content)).setText("ok");
        AppDriver.click(screen.findViewById(R.id.cv_review_comfirm));
        // The two-letter text is refused on the screen, so the screen stays open and nothing
        // reaches the server.
        assertFalse(screen.isFinishing());
        assertTrue(shop.state().reviews.stream().noneMatch(r -> r.user == user));

        // The test assumes the server numbers order lines as order id × 1000 + position, so order
        // 7's only line is 7001.
        int doneLine = done.id * 1000 + 1, shippedLine = shipped.id * 1000 + 1;
        // Star 0 is refused with 1703, blank content with 1704, a line of a shipped order with
        // 1701, and a second review of a line that already has one with 1702; only the fourth call
        // is stored.
        assertEquals(1703, refusal(done.id, dto("P104_40", 104, doneLine, 0, "Comfortable shoes")));
        assertEquals(1704, refusal(done.id, dto("P104_40", 104, doneLine, 4, "   ")));
        assertEquals(1701, refusal(shipped.id, dto("P103_PNK", 103, shippedLine, 4, "Nice colour")));
        assertEquals(0, refusal(done.id, dto("P104_40", 104, doneLine, 4, "Comfortable shoes")));
        assertEquals(1702, refusal(done.id, dto("P104_40", 104, doneLine, 3, "Second thoughts")));
        // Of the five calls, only one review was kept.
        assertEquals(1, shop.state().reviews.stream().filter(r -> r.user == user).count());
    }

    @Test
    public void aProductsReviewsOpenFromMyReviewSortedAndPagedToTheLastPage() throws Exception {
        ShopState.User user = AppDriver.signedInUser("review-read@example.com");
        ShopState.User other = shop.state().register("review-others@example.com", "secret1");
        // Starting 100 s in the past puts every timestamp in the past: review n is at start + n s,
        // and the user's own review at start + 20 s is newer than all twelve.
        long start = System.currentTimeMillis() - 100_000;
        // Twelve reviews of the watch by another buyer, the newest last; only review 3 has five stars.
        for (int n = 1; n <= 12; n++) {
            // Each id is the list size + 1, which stays unique because the list only grows.
            shop.state().reviews.add(new ShopState.Review(shop.state().reviews.size() + 1, other, 107, "P107_BLK",
                    "AP-OTHER", n == 3 ? 5 : 3, "Watch review " + n, start + n * 1000));
        }
        // The user's own review is of another variant of the same product 107, so it appears in
        // that product's review list.
        shop.state().reviews.add(new ShopState.Review(shop.state().reviews.size() + 1, user, 107, "P107_SLV",
                "AP-MINE", 4, "Keeps good time", start + 20_000));

        ReviewsAt hub = reviewsHub();
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.waitFor(() -> AppDriver.findText(page(hub, MyReviewsFragment.class), "Keeps good time") != null);
        settleFrames();
        // Opening one of the user's own reviews leads to the product's detail screen.
        AppDriver.click(row(AppDriver.findText(page(hub, MyReviewsFragment.class), "Keeps good time")));
        Activity detail = app.follow(NewGoodDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(detail, "View more") != null);
        settleFrames();
        AppDriver.click(row(AppDriver.findText(detail, "View more")));
        ReviewGoodsActivity reviews = app.follow(ReviewGoodsActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(reviews, "Watch review 3") != null);
        settleFrames();

        // Best rated first (the screen's first sort), then newest first; the list pages to its end.
        RecyclerView list = findList(reviews.getWindow().getDecorView());
        // Sorted best rated first, review 3 is the only five-star review, so it comes first.
        assertEquals("Watch review 3", ((TextView) firstWith(list, R.id.tv_review_content)).getText().toString());
        // The header's rows of five to one stars.
        assertEquals(5f, ((BaseRatingBar) reviews.findViewById(R.id.rb_rating_five)).getRating(), 0f);
        assertEquals(1f, ((BaseRatingBar) reviews.findViewById(R.id.rb_rating_one)).getRating(), 0f);
        // This opens the sort menu as a popup window, which the shadow application hands back as
        // its most recent popup.
        AppDriver.click(reviews.findViewById(R.id.llEnd));
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.click(sorts.findViewById(R.id.rl_review_sort_by_time));
        AppDriver.waitFor(() -> "Keeps good time".equals(((TextView) firstWith(list, R.id.tv_review_content)).getText().toString()));
        assertEquals("Keeps good time", ((TextView) firstWith(list, R.id.tv_review_content)).getText().toString());
        // Sorted by time, the first page of ten holds the user's review and reviews 12 down to 4,
        // so review 3 is not loaded yet.
        assertNull("the first page holds ten", AppDriver.findText(reviews, "Watch review 3"));

        // Scrolling to the end loads the next page; the three remaining reviews bring the total to
        // 13.
        fling(list);
        AppDriver.waitFor(() -> contents(list).size() > 10);
        assertEquals(Arrays.asList("Keeps good time", "Watch review 12", "Watch review 11", "Watch review 10",
                "Watch review 9", "Watch review 8", "Watch review 7", "Watch review 6", "Watch review 5", "Watch review 4",
                "Watch review 3", "Watch review 2", "Watch review 1"), contents(list));
        fling(list);
        AppDriver.settle();
        // A further fling adds nothing, because 13 reviews fit within two pages.
        assertEquals("nothing after the last page", 13, contents(list).size());
    }

    /** The user flings the list to its end: it settles there, and the list is told it stopped. */
    private static void fling(RecyclerView list) {
        settleFrames();
        // 20,000 px is far past the content, so the list stops at its end; idling 3 s lets the
        // scroll finish and report that it stopped.
        list.smoothScrollBy(0, 20_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * A depth-first search that returns the first RecyclerView found, or null when there is none.
     */
    private static RecyclerView findList(View view) {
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

    /** The texts of the reviews the list holds, in order. */
    private static List<String> contents(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data instead of the laid-out rows, so reviews scrolled off screen
        // are counted too; any item that is not a ReviewPage.Comments fails the cast.
        for (Object comment : ((HybridAdapter<?>) list.getAdapter()).getItems()) {
            texts.add(((ReviewPage.Comments) comment).getContent());
        }
        return texts;
    }

    /** The first row of the list that holds a view of the id. */
    private static View firstWith(RecyclerView list, int id) {
        // Settles first, so the rows are laid out before the list's children are read; only those
        // attached children are searched.
        settleFrames();
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row with the view");
    }

    private static JsonObject dto(String sku, int productId, int lineId, int star, String content) {
        JsonObject dto = new JsonObject();
        dto.addProperty("sku", sku);
        dto.addProperty("productId", productId);
        dto.addProperty("orderDetailId", lineId);
        dto.addProperty("type", 3);
        dto.addProperty("star", star);
        dto.addProperty("anonymous", 0);
        dto.addProperty("content", content);
        return dto;
    }

    /** The code comment/add answers the app's publish model with (0: stored). */
    private static int refusal(int orderId, JsonObject dto) throws Exception {
        JsonArray dtos = new JsonArray();
        dtos.add(dto);
        // test() subscribes at once, and the wait below ends on the first value or error.
        TestObserver<Object> sent = new ReviewPublishModel(null)
                .submitComment(SimpleParams.create().putP("orderId", orderId).putP("commentDtos", dtos)).test();
        AppDriver.waitFor(() -> sent.errorCount() + sent.valueCount() > 0);
        // Any error other than an APIException fails the cast and the test.
        return sent.errorCount() == 0 ? 0 : ((APIException) sent.errors().get(0)).getCode();
    }
}
