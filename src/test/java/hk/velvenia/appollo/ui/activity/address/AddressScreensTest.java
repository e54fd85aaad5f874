/*
 * Opens address screens by their routes in an application that skips the app's full start-up. Each
 * test makes RxJava and RxAndroid run their work on the calling thread, aims the network manager
 * at the shared test server and starts the router; the plugins are reset afterwards. open lets the
 * router's interceptors run on their own threads and polls the main looper until the screen's
 * start shows up. The test checks which dial code the picker marks and the country it returns.
 */
package hk.velvenia.appollo.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.testing.ShopTestSupport;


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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address book and the dial code picker, opened by their routes as checkout and the address
 * form open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AddressScreensTest.App.class)
public class AddressScreensTest {

    /** The app's preferences helpers need an MVPApplication. */
    public static class App extends MVPApplication {
    }

    private Application app;

    @Before
    public void setUp() {
        // Requests complete within the call that makes them.
        Scheduler inline = Schedulers.from(Runnable::run);
        // The io, computation and main-thread schedulers all become the inline scheduler, so both
        // subscribeOn and observeOn run on whichever thread subscribes.
        RxJavaPlugins.setIoSchedulerHandler(s -> inline);
        RxJavaPlugins.setComputationSchedulerHandler(s -> inline);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> inline);
        app = RuntimeEnvironment.getApplication();
        // The gateway path is written out here instead of being taken from BuildConfig.
        NetWorkManager.init(ShopTestSupport.server().baseUrl() + "api/gate/", 0, app);
        ARouter.init(app);
    }

    @After
    public void reset() {
        // Reset so the inline schedulers do not carry over into other tests in the same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Navigates to the route and starts the screen it names with the intent ARouter made. */
    private <A extends Activity> A open(String path, Class<A> screen, Intent extras) throws InterruptedException {
        ARouter.getInstance().build(path).with(extras.getExtras()).navigation(app);
        // The interceptors run on ARouter's own threads, which then start the screen from the
        // main thread.
        Intent started = null;
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so a
        // start posted there runs. If nothing starts, started stays null and the next line throws
        // a NullPointerException.
        for (int tries = 0; started == null && tries < 500; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void layOut(View view) {
        // RecyclerView makes view holders only after measure and layout; an exact 480 by 2000 size
        // gives room for the first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    @Test
    public void theDialCodePickerChecksTheGivenCodeAndReturnsTheTappedCountry() throws Exception {
        CountryCodeActivity screen = open("/app/address/country", CountryCodeActivity.class,
                new Intent().putExtra("country_code", "971"));
        RecyclerView list = screen.findViewById(R.id.rv_country_code);
        assertTrue(list.getAdapter().getItemCount() > 2);
        layOut(list);

        // The bundled list starts with Saudi Arabia (966), then the Emirates (971).
        View emirates = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+971", ((TextView) emirates.findViewById(R.id.country_code)).getText().toString());
        // Only the row whose code matches the 971 passed in carries a checkmark drawable; the
        // Saudi row has none.
        assertNotNull(((ImageView) emirates.findViewById(R.id.countrypicker_checkmark)).getDrawable());
        View saudi = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(null, ((ImageView) saudi.findViewById(R.id.countrypicker_checkmark)).getDrawable());

        // Tapping a row finishes the picker with RESULT_OK and the tapped country as a parcelable
        // extra.
        saudi.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WhatsAppCountryCode chosen = shadowOf(screen).getResultIntent().getParcelableExtra("country_code");
        assertEquals("966", chosen.getCode());
    }
}
