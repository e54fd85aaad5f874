package hk.velvenia.appollo.goods;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.ui.activity.FlashSaleAt;
import hk.velvenia.appollo.goods.ui.activity.GoodsSpecialTopicActivity;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.fragment.CategoryFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing from the app's start: home blocks, category tree and goods list, deals, flash sale. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void startShop() {
        AppDriver.shop();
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
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 5);
        assertNotNull("flash sale strip", scrollTo(home, "Flash sale"));
        assertNotNull("trending block", scrollTo(home, "Trending now"));
        tap(scrollTo(home, "Summer Wardrobe"));
        GoodsSpecialTopicActivity topic = app.follow(GoodsSpecialTopicActivity.class);
        RecyclerView goods = topic.findViewById(R.id.rv_content);
        AppDriver.waitFor(() -> scrollTo(goods, "Floral Summer Dress") != null);
        assertNotNull(dump(topic), scrollTo(goods, "Floral Summer Dress"));
    }

    @Test
    public void categoryTabLeadsThroughAChildToItsGoods() throws Exception {
        MainActivity main = app.launch();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        AppDriver.settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getSimpleName()).getView();
        AppDriver.waitFor(() -> AppDriver.findText(tab, "Men") != null);
        tap(AppDriver.findText(tab, "Men"));
        AppDriver.waitFor(() -> AppDriver.findText(tab, "Watches") != null);
        tap(AppDriver.findText(tab, "Watches"));
        GoodsCategoryActivity list = app.follow(GoodsCategoryActivity.class);
        RecyclerView goods = list.findViewById(R.id.rv_category_child);
        AppDriver.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertNotNull(dump(list), scrollTo(goods, "Classic Watch"));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyRowAndATapOnItReloads() throws Exception {
        MainActivity main = app.launch();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        AppDriver.settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(CategoryFragment.class.getSimpleName()).getView();
        AppDriver.waitFor(() -> AppDriver.findText(tab, "Home") != null);
        tap(AppDriver.findText(tab, "Home"));
        AppDriver.waitFor(() -> AppDriver.findText(tab, "Cushions") != null);
        tap(AppDriver.findText(tab, "Cushions"));
        GoodsCategoryActivity list = app.follow(GoodsCategoryActivity.class);
        RecyclerView goods = list.findViewById(R.id.rv_category_child);
        AppDriver.waitFor(() -> AppDriver.findText(goods, "Nothing here yet. Tap to reload") != null);
        TextView empty = AppDriver.findText(goods, "Nothing here yet. Tap to reload");
        assertNotNull(dump(list), empty);
        // The only cushion comes back on the shelf; the tap on the empty row asks again.
        Object catalog = AppDriver.shop().state().catalog;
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
        onShelf.setBoolean(cushion, true);
        try {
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
    }

    // ---- helpers ----

    /** Scrolls the list until a shown text view has the text; returns it or null. */
    static TextView scrollTo(RecyclerView list, String text) {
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
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue("nothing listens for taps on " + view, target.hasOnClickListeners());
        AppDriver.click(target);
    }

    /** Every text on the screen, for failure messages. */
    static String dump(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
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
