/*
 * Sets up the app's networking, routing and database for screen tests. It then opens screens
 * through ARouter and builds them from the intents ARouter produced. setUp must run before open or
 * tearDown. It replaces RxJava's schedulers with one that runs work on the calling thread, points
 * the network layer at the shop server, and gives DaoManager a session over an in-memory database.
 * tearDown restores the schedulers and closes that database.
 */
package hk.velvenia.appollo.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talratra.library.resource.database.DaoMaster;
import com.talratra.library.resource.manager.DaoManager;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens screens as the app does: through their ARouter routes, with requests answered by the shop
 * server within the call that makes them and the app's database in memory.
 */
public final class ScreenTestSupport {

    /**
     * Kept only so tearDown can close what setUp opened; null until setUp runs.
     */
    private static DaoMaster.DevOpenHelper database;

    private ScreenTestSupport() {
    }

    public static void setUp() {
        // Runs each task on the thread that schedules it, so io, computation and main-thread work
        // all finish within the call that subscribes.
        Scheduler inline = Schedulers.from(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(s -> inline);
        RxJavaPlugins.setComputationSchedulerHandler(s -> inline);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> inline);
        Application app = RuntimeEnvironment.getApplication();
        // The API path is appended to the server's base URL.
        NetWorkManager.init(ShopTestSupport.server().baseUrl() + "api/gate/", 0, app);
        ARouter.init(app);
        // No name: an in-memory database.
        database = new DaoMaster.DevOpenHelper(app, null);
        // The session sits on the in-memory database, so its rows are gone once tearDown closes
        // it.
        DaoManager.getInstance().init(new DaoMaster(database.getWritableDatabase()).newSession());
    }

    public static void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Needs setUp first, since database is null until then.
        database.close();
    }

    /** The next screen the app started, waiting for ARouter's threads to start it. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Up to 1000 tries of 10 ms, about ten seconds. Each try idles the main looper, where the
        // start may have been posted, and the method returns null if nothing was started.
        for (int tries = 0; started == null && tries < 1000; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /** Navigates to the route and starts the screen it names with the intent ARouter made. */
    public static <A extends Activity> A open(String path, Class<A> screen, Intent extras) throws InterruptedException {
        // Only the extras bundle of the given intent is passed along to the route.
        ARouter.getInstance().build(path).with(extras.getExtras()).navigation(RuntimeEnvironment.getApplication());
        Intent started = nextStartedActivity();
        // A route that starts nothing leaves started null, and the test fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        A activity = Robolectric.buildActivity(screen, started).setup().get();
        // Runs what setup queued, so the screen's first posted work is handled before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
