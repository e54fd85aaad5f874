/*
 * Starts the services that route-opened screens read, before any screen opens: a local database
 * session, the network manager aimed at the test shop server with debug output on, and the router.
 * super.onCreate runs first so MVPApplication's own start-up is in place before the rest.
 */
package hk.velvenia.appollo.ui.activity;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.baozi.application.MVPApplication;
import com.talratra.library.resource.database.DaoMaster;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.BuildConfig;
import hk.velvenia.appollo.testing.ShopTestSupport;

/**
 * The part of the app's start-up (BaseApplication) that the screens need: preferences, the local
 * database, requests to the shop server and the router. The main screen is a stand-in class.
 */
public class ScreenTestApp extends MVPApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DaoManager.getInstance().init(new DaoMaster(new DaoMaster.DevOpenHelper(this, "yks.db").getWritableDatabase()).newSession());
        // The base URL joins the running test server's address with the app's API path, so every
        // request made through NetWorkManager reaches that server.
        NetWorkManager.init(ShopTestSupport.server().baseUrl() + BuildConfig.API_PATH, 0, this);
        NetWorkManager.setDebugEnabled(true);
        ARouter.init(this);
    }

    @Override
    public Class<?> getMainActivityClass() {
        // Screens that go back to the main screen therefore start a plain Activity, which
        // ScreenRoutesTest checks by class name.
        return Activity.class;
    }
}
