/*
 * Holds the one shop server for the whole test process and undoes the static state that the app's
 * libraries keep between tests. server() starts the server lazily and publishes its base URL as a
 * system property. Tests call resetProcessState before and after they run, so each new Application
 * starts from cleared library state.
 */
package hk.velvenia.appollo.testing;

import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

import shopserver.ShopServer;

/** The shop server the app under test talks to: one for the test run, on a free local port. */
public final class ShopTestSupport {

    /**
     * Shared by every test class in the process; set once and never stopped here.
     */
    private static ShopServer server;

    private ShopTestSupport() {
    }

    /** Starts the server once and points the app's base URL at it (read when BuildConfig loads). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port. If starting fails, the field stays null
                // and the next call tries again.
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Set only on the first start, so callers must get here before the app reads the
            // property.
            System.setProperty(ShopServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * The host creates the Application anew for each test in one process, which a device never
     * does: Glide's view tag id, set once by the Application, is cleared after each test so that
     * the next Application may set it again. ARouter keeps the first Application as the context
     * it starts screens from: it is made to take the next one at its init.
     */
    public static void resetProcessState() {
        // Drops Glide's singleton so the next Application builds a new one.
        Glide.tearDown();
        try {
            Field routerInit = ARouter.class.getDeclaredField("hasInit");
            routerInit.setAccessible(true);
            // With hasInit false, the next ARouter.init is treated as a first one.
            routerInit.set(null, false);
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Empties the route tables loaded at the last init so the next init loads them again.
            clear.invoke(null);
            // ButterKnife drops clicks until the main looper re-enables them; a test that ends
            // right after a click leaves them dropped, since the host clears the looper.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            // Screens a test left open stay subscribed to the bus; the next test gets a new one.
            Field bus = RxBus.class.getDeclaredField("instance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                // Boolean fields go back to false, all others to null.
                field.set(null, field.getType() == boolean.class ? false : null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field, method or class fails the calling test with IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
