/*
 * Drives SettingActivity under Robolectric with every RxJava and RxAndroid scheduler swapped for
 * one that runs each task on the calling thread, so a server answer is already applied when a
 * click returns. Each test builds a fresh activity in openSettings, and resetSchedulers removes
 * the hooks afterwards. The currency tests open the picker dialog, reach its RecyclerView through
 * findList, and then read what was stored in the app preferences, AppInfoUtils and DaoManager. The
 * language test checks the saved language id and the restart intent the activity records.
 */
package hk.velvenia.appollo.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.ShopTestSupport;
import hk.velvenia.appollo.ui.activity.ScreenTestApp;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings as the account tab opens them, choosing from the shop server's currencies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SettingActivityTest {

    private SettingActivity settings;

    @Before
    public void openSettings() {
        // Requests run in place, so an answer is shown once the tap returns.
        Scheduler inline = Schedulers.from(Runnable::run);
        // The hooks are installed before the activity is built below, so requests started during
        // setup also use the inline scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> inline);
        RxJavaPlugins.setComputationSchedulerHandler(s -> inline);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> inline);
        // The screen is started with this extra, and the first test expects the new-version label
        // on it.
        Intent intent = new Intent().putExtra("version_code", 46);
        // setup() runs create, start and resume, so the saved choices are already bound to their
        // views when a test begins.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @After
    public void resetSchedulers() {
        // Without this reset, the inline schedulers would stay installed for whatever test runs
        // next in the same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The cast throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) settings.findView(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order, or null if there is
     * none; the dialog's list is reached through its decor view rather than by an id.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheSavedChoicesAndTheNewVersion() {
        assertEquals("SAR", text(R.id.tv_setting_currency));
        assertEquals("English", text(R.id.tv_setting_language));
        assertEquals("Saudi Arabia", text(R.id.tv_setting_country));
        assertEquals(settings.getString(R.string.setting_new_version), text(R.id.tv_setting_version));
        // Signed out: nothing to sign out of.
        assertEquals(View.GONE, settings.findView(R.id.tv_setting_sign_out).getVisibility());
    }

    @Test
    public void aChosenCurrencyIsSavedForPricesAndRequests() {
        settings.findView(R.id.ll_setting_currency).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView currencies = findList(dialog.getWindow().getDecorView());
        // Runs the main looper's pending tasks so the adapter is filled and its rows laid out;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries, one for each currency in the server's list.
        assertEquals(3, currencies.getAdapter().getItemCount());

        // The second currency of the server's list: US Dollar.
        currencies.findViewHolderForAdapterPosition(1).itemView.performClick();
        // ButterKnife takes clicks again once its posted reset has run.
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing position 1 stores that entry's coin id 2, symbol USD and layout Left, and the
        // row label switches to the symbol.
        assertEquals(2, AppInfoUtils.getDefaultCoinId());
        assertEquals("USD", MVPApplication.getString(Constants.DEFAULT_COIN_SYMBOL_KEY, null));
        assertEquals("Left", AppInfoUtils.getDefaultCoinLayout());
        assertEquals("USD", text(R.id.tv_setting_currency));
        // Picking a currency also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCurrenciesListedAreKeptForTheAmountsOfOrders() {
        // seedArray returns the server's live coin list, so the entry added here comes back from
        // the next currency request.
        JsonArray coins = ShopTestSupport.server().state().seedArray("coins");
        JsonObject dinar = new JsonObject();
        dinar.addProperty("coinId", 4);
        dinar.addProperty("coinAb", "KWD");
        coins.add(dinar);
        // The finally block removes the extra entry even when the assertion fails, so later tests
        // see the original list.
        try {
            settings.findView(R.id.ll_setting_currency).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Opening the dialog is enough: the fetched currencies are written to DaoManager,
            // where coin id 4 can then be read.
            assertEquals("KWD", DaoManager.getInstance().getCoinInfo(4).getCoinAb());
        } finally {
            coins.remove(dinar);
        }
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppStartsAgainInIt() {
        settings.findView(R.id.ll_setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the language list is Arabic, as the next assertion shows.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals(Language.AR.getLanguageId(), AppInfoUtils.getDefaultLanguageId());
        // Robolectric records the started intent instead of running it, so only its component and
        // flags can be checked.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        // A bitwise test, because the intent may carry other flags besides CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
