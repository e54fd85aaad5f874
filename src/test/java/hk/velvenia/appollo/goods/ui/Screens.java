/*
 * Helpers that drive the goods screens by walking the Android view tree. openFromHome launches the
 * main screen and taps the row holding a product name through clickRow, which uses scrollTo and
 * holding to bring that text into the tree. It then follows to the detail screen. rowOf and
 * fragment find rows and attached fragments, and the coupon helpers reach into the server's
 * catalog by reflection.
 */
package hk.velvenia.appollo.goods.ui;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import shopserver.ShopState;

/** What the goods tests do on screen: scroll lists, tap rows, open a product from the home tab. */
final class Screens {

    private Screens() {
    }

    /** Launches the app and opens the product from the home tab's goods. */
    static NewGoodDetailActivity openFromHome(AppDriver app, String name) throws InterruptedException {
        MainActivity main = app.launch();
        clickRow(main.getWindow().getDecorView(), name);
        NewGoodDetailActivity detail = app.follow(NewGoodDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(detail, name) != null);
        return detail;
    }

    /** Clicks the list row (the RecyclerView's child) that holds the text (a card may hide its name). */
    static void clickRow(View root, String text) throws InterruptedException {
        View view = scrollTo(root, text);
        assertNotNull("a row holds " + text, view);
        // Climbs from the matching text to the direct child of the nearest RecyclerView, so the
        // tap lands on the row's own click target. The text must sit inside a RecyclerView, or the
        // climb runs off the top of the tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
    }

    /** Scrolls the shown lists down, as a user does, until a view holds the text; returns it. */
    static TextView scrollTo(View root, String text) throws InterruptedException {
        // First gives the lists a chance to fill, so a row that arrives without scrolling is found
        // before any scroll moves it.
        AppDriver.waitFor(() -> holding(root, text) != null);
        // Makes at most 40 scrolls of half a list height each. If the text never appears the
        // method returns null, which clickRow turns into a failed assertion.
        for (int i = 0; i < 40 && holding(root, text) == null; i++) {
            scrollLists(root);
            AppDriver.settle();
        }
        return holding(root, text);
    }

    /** The text view under the root with the text, shown or not. */
    static TextView holding(View root, String text) {
        // Searches depth-first in child order and returns the first match. Hidden views count too,
        // so a match need not be on screen.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = holding(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (the RecyclerView's child) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void scrollLists(View view) {
        // Only shown RecyclerViews scroll, each by half its height. The walk does not descend into
        // a RecyclerView, so lists nested inside one are not scrolled on their own.
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The shown fragment of the type in the screen, or null. */
    static <F extends Fragment> F fragment(AppCompatActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** A field of a server coupon (getsTotal, amount, endTime ...), for set-ups the app can't make. */
    static Field couponField(ShopState state, int couponId, String field) throws Exception {
        // Takes the declared type of ShopState's public field catalog, opens its declared method
        // coupon(int), and calls it on this state's catalog. It then opens the named field of the
        // returned coupon's runtime class. The coupon must exist, since a null result has no
        // class.
        Method find = ShopState.class.getField("catalog").getType().getDeclaredMethod("coupon", int.class);
        find.setAccessible(true);
        Field f = find.invoke(ShopState.class.getField("catalog").get(state), couponId).getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f;
    }

    static Object coupon(ShopState state, int couponId) throws Exception {
        Method find = ShopState.class.getField("catalog").getType().getDeclaredMethod("coupon", int.class);
        find.setAccessible(true);
        return find.invoke(ShopState.class.getField("catalog").get(state), couponId);
    }
}
