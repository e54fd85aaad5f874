/*
 * Follows browsing paths from the app's start: the home blocks into a topic, the category tab
 * through a parent and child to goods, an empty category that reloads, the deals tab, and the
 * flash sale with its time tabs and countdowns. It also holds the static helpers the other UI
 * tests import: openCategory, scrollTo, tap and dump. These search the live view tree, and
 * scrollTo walks a RecyclerView position by position. Callers poll scrollTo inside
 * AppDriver.waitFor until later pages arrive. Changes to the shared shop's catalog are undone in
 * finally blocks.
 */
package hk.velvenia.appollo.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.FlashSaleAt;
import hk.velvenia.appollo.goods.ui.activity.GoodsSpecialTopicActivity;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ExtraGoods;

/** Browsing from the app's start: home blocks, category tree and goods list, deals, flash sale. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Shared by all tests in the class, so the catalog changes made below are put back.
     */
    private static shopserver.ShopServer shop;

    @BeforeClass
    public static void startShop() {
        shop = AppDriver.shop();
    }

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void homeTabShowsTheBlocksAndATapOpensTheTopic() throws Exception {
        MainActivity main = app.launch();
        RecyclerView home = main.findViewById(R.id.rv_content);
        // Waits for the home blocks to load before scrolling for them.
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 5);
        assertNotNull("flash sale strip", scrollTo(home, "Flash sale"));
        assertNotNull("trending block", scrollTo(home, "Trending now"));
        // The tap goes to the nearest clickable ancestor of the block's title.
        tap(scrollTo(home, "Summer Wardrobe"));
        GoodsSpecialTopicActivity topic = app.follow(GoodsSpecialTopicActivity.class);
        RecyclerView goods = topic.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> scrollTo(goods, "Floral Summer Dress") != null);
        assertNotNull(dump(topic), scrollTo(goods, "Floral Summer Dress"));
    }

    @Test
    public void categoryTabLeadsThroughAChildToItsGoods() throws Exception {
        GoodsCategoryActivity list = openCategory(app, "Men", "Watches");
        RecyclerView goods = list.findViewById(R.id.rv_category_child);
        AppDriver.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertNotNull(dump(list), scrollTo(goods, "Classic Watch"));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyRowAndATapOnItReloads() throws Exception {
        GoodsCategoryActivity list = openCategory(app, "Home", "Cushions");
        RecyclerView goods = list.findViewById(R.id.rv_category_child);
        // The empty state is a row of the list itself, which is why it is looked up inside goods.
        AppDriver.waitFor(() -> AppDriver.findText(goods, "Nothing here yet. Tap to reload") != null);
        TextView empty = AppDriver.findText(goods, "Nothing here yet. Tap to reload");
        assertNotNull(dump(list), empty);
        // The only cushion comes back on the shelf; the tap on the empty row asks again.
        Object catalog = shop.state().catalog;
        // The catalog's product lookup is private. The first declared method named product is
        // called by reflection with 110, and get fails the test if there is none.
        Object cushion = java.util.Arrays.stream(catalog.getClass().getDeclaredMethods())
                .filter(m -> m.getName().equals("product")).findFirst().map(m -> {
                    try {
                        m.setAccessible(true);
                        return m.invoke(catalog, 110);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }).get();
        java.lang.reflect.Field onShelf = cushion.getClass().getDeclaredField("onShelf");
        onShelf.setAccessible(true);
        // Put on the shelf only for this test; the finally block takes it off again for the other
        // tests on the shared shop.
        onShelf.setBoolean(cushion, true);
        try {
            // Tapping the empty row must ask the server again, and the wait passes only once the
            // new answer is shown.
            tap(empty);
            AppDriver.waitFor(() -> scrollTo(goods, "Velvet Cushion") != null);
            assertNotNull(dump(list), scrollTo(goods, "Velvet Cushion"));
        } finally {
            onShelf.setBoolean(cushion, false);
        }
    }

    @Test
    public void dealsTabShowsTheSeckillList() throws Exception {
        MainActivity main = app.launch();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // After switching to tab 2, the deals tab, the dress is looked up on the whole screen
        // rather than in one list.
        AppDriver.waitFor(() -> AppDriver.findText(main, "Floral Summer Dress") != null);
        assertNotNull(dump(main), AppDriver.findText(main, "Floral Summer Dress"));
    }

    @Test
    public void flashSaleOpensFromTheHomeStripWithItsSlots() throws Exception {
        MainActivity main = app.launch();
        RecyclerView home = main.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 5);
        // The flash sale group: its header, its goods and its "View more" footer.
        tap(scrollTo(home, "View more"));
        FlashSaleAt sale = app.follow(FlashSaleAt.class);
        AppDriver.waitFor(() -> AppDriver.findText(sale, "Floral Summer Dress") != null);
        assertNotNull(dump(sale), AppDriver.findText(sale, "Floral Summer Dress"));

        // The tabs: the running sale (its start, "On now"), the evening sale (its start and day),
        // and the third slot the strip always has.
        long[] now = ExtraGoods.activityTimes(shop, 1), evening = ExtraGoods.activityTimes(shop, 2);
        // The activityTimes arrays are read below with the start at index 0 and the end at index
        // 1. These formats match the tab texts.
        java.text.SimpleDateFormat hours = new java.text.SimpleDateFormat("HH:mm"), day = new java.text.SimpleDateFormat("dd/MM");
        List<ClipPagerTitleView> titles = new ArrayList<>();
        // Collects every title view in the tab layout, shown or not. Only the shown texts are
        // compared, but the tap below indexes the full list.
        collect(sale.findViewById(R.id.tb_layout), ClipPagerTitleView.class, titles);
        List<String> shown = new ArrayList<>();
        titles.stream().filter(View::isShown).forEach(t -> shown.add(t.getText()));
        // Five texts: the running slot's start and on-going label, the evening slot's start and
        // day, and the coming-soon label.
        assertEquals(Arrays.asList(hours.format(new Date(now[0])), sale.getString(R.string.on_going),
                hours.format(new Date(evening[0])), day.format(new Date(evening[0])), sale.getString(R.string.coming_soon)), shown);

        // Each tab's page: the running one counts down to its end, the next one to its start.
        View running = page(sale, 1);
        assertNotNull(AppDriver.findText(running, "Flash Sale"));
        assertNotNull(AppDriver.findText(running, sale.getString(R.string.ends_in)));
        assertNull(AppDriver.findText(running, "Running Sneakers"));
        long toEnd = ((CountdownView) running.findViewById(R.id.count_view)).getRemainTime();
        // The countdown runs to the running sale's end, with a minute of slack over the server's
        // end time.
        assertTrue("ends in " + toEnd, toEnd > 0 && toEnd <= now[1] - System.currentTimeMillis() + 60_000);

        ViewPager pager = sale.findViewById(R.id.vp_content);
        // The third collected title belongs to the second tab, so the pager moves to item 1.
        tap(titles.get(2));
        assertEquals(1, pager.getCurrentItem());
        View next = page(sale, 2);
        AppDriver.waitFor(() -> AppDriver.findText(next, "Table Lamp") != null);
        assertNotNull(dump(sale), AppDriver.findText(next, "Running Sneakers"));
        assertNotNull(AppDriver.findText(next, "Table Lamp"));
        assertNull(AppDriver.findText(next, "Floral Summer Dress"));
        assertNotNull(AppDriver.findText(next, sale.getString(R.string.upcoming)));
        assertNotNull(AppDriver.findText(next, sale.getString(R.string.starts_in)));
        long toStart = ((CountdownView) next.findViewById(R.id.count_view)).getRemainTime();
        // The next sale counts down to its start. That start lies after the running sale's end and
        // no later than the evening start plus a minute.
        assertTrue("starts in " + toStart, toStart > now[1] - System.currentTimeMillis() && toStart <= evening[0] - System.currentTimeMillis() + 60_000);
    }

    /** The page (FlashSaleTabFg) of the flash sale with the activity id. */
    private static View page(FlashSaleAt sale, int activityId) {
        // Finds a page by its content argument rather than its pager position, and throws an
        // AssertionError when no fragment has that id.
        for (android.support.v4.app.Fragment fragment : sale.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("content") == activityId) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for activity " + activityId);
    }

    /**
     * Adds the view itself when it matches, then every match below it, in depth-first order.
     */
    private static <V> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    // ---- helpers ----

    /** From the start: the category tab, a parent, then one of its children's goods. */
    public static GoodsCategoryActivity openCategory(AppDriver app, String parent, String child) throws InterruptedException {
        // Tab 1 is the category tab, and its fragment is tagged with CategoryFragment's simple
        // name.
        MainActivity main = app.launchOnTab(1);
        View tab = main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getSimpleName()).getView();
        // Parent and child names come from the server, so each tap waits until its text is shown.
        AppDriver.waitFor(() -> AppDriver.findText(tab, parent) != null);
        tap(AppDriver.findText(tab, parent));
        AppDriver.waitFor(() -> AppDriver.findText(tab, child) != null);
        tap(AppDriver.findText(tab, child));
        return app.follow(GoodsCategoryActivity.class);
    }

    /** Scrolls the list until a shown text view has the text; returns it or null. */
    public static TextView scrollTo(RecyclerView list, String text) {
        // First looks among the rows already laid out, then scrolls to each position in turn. The
        // count is reread every pass, so a page appended on reaching the end is walked too. The
        // list is left scrolled where the text turned up, or at its end.
        AppDriver.idle();
        TextView found = AppDriver.findText(list, text);
        for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
            found = AppDriver.findText(list, text);
        }
        return found;
    }

    /** The shown list of the id whose parent also shows the text. */
    static RecyclerView listUnder(View root, int id, String text) {
        // The parent, not the list itself, must show the text, so a list can be picked by a title
        // beside it. The first match in depth-first order wins.
        if (root instanceof RecyclerView && root.getId() == id && root.isShown()
                && AppDriver.findText((View) root.getParent(), text) != null) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listUnder(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that listens for taps. */
    static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        View target = view;
        // Climbs while the parent is a View, stopping at the first view with a click listener or
        // at the top of the tree.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // Fails rather than clicking a view that nothing would answer.
        assertTrue("nothing listens for taps on " + view, target.hasOnClickListeners());
        AppDriver.click(target);
    }

    /** Every text on the screen, for failure messages. */
    public static String dump(Activity screen) {
        // Used as an assertion message, so a failure shows what the screen held.
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only shown text views are written, each as the text in brackets followed by a space, in
        // depth-first order.
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
