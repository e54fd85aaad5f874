/*
 * Wires the app together at startup. It builds the network service, opens the local database,
 * loads default coins, starts the Facebook and Twitter SDKs, registers a local receiver for
 * custom-tab redirects, installs the activity lifecycle tracker, and stores the system language
 * and default language id on first run. Hooks overridden from MVPApplication set toolbar, content
 * and transition options, routing, the HTTP stack with its interceptors, a global RxJava error
 * handler, and Glide's memory handling. Other classes reach it through the static getInstance,
 * which casts the shared application context.
 */
package hk.velvenia.appollo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.enums.Language;
import com.baozi.log.LogUtils;
import com.baozi.mvp.MVPManager;
import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.mvp.templet.options.ToolbarOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lib_common_util.utils.Utils;
import com.facebook.CustomTabActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.twitter.sdk.android.core.Twitter;
import com.talratra.library.resource.database.DaoMaster;
import com.talratra.library.resource.database.DaoSession;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.net.RetrofitClient;
import hk.velvenia.appollo.net.RetrofitService;
import hk.velvenia.appollo.net.interceptor.CommonParamsInterceptor;
import hk.velvenia.appollo.net.interceptor.LogInterceptor;
import hk.velvenia.appollo.presenter.SelectCurrencyPresenter;
import hk.velvenia.appollo.ui.activity.MainActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Locale;

public class BaseApplication extends MVPApplication {

    /**
     * Filled in onCreate from appContext and read through getResources2.
     */
    public Resources resources;
    private RetrofitService retrofitService;
    private ActivityLifeCallback lifeCallback;

    @Override
    public boolean isDebug() {
        // Reports debug only while no activity is started; lifeCallback is set in onCreate, so a
        // call made before that throws NullPointerException.
        return lifeCallback.getStartedCount() == 0;
    }

    public boolean isInBackground() {
        // Delegates to the tracker, whose flag becomes true only after every started activity has
        // stopped.
        return lifeCallback.isInBackground();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so classes in secondary
        // dex files can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resources = appContext.getResources();
        retrofitService = RetrofitClient.getService(this);
        // Opens the database synchronously on the main thread, before any activity starts.
        initDatabase();
        SelectCurrencyPresenter.loadDefaultCoins(this);
        // sdkInitialize runs before activateApp, which logs the app activation through the
        // Facebook SDK.
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        // When a Facebook custom tab redirects back, this receiver routes to the home page with
        // the redirect's extras, then broadcasts CustomTabActivity.DESTROY_ACTION locally.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ARouter.getInstance()
                        .build("/app/main/home")
                        .with(intent.getExtras())
                        .navigation(context);
                Intent localIntent = new Intent(CustomTabActivity.DESTROY_ACTION);
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
            }
        };
        // Registered once for the life of the process on the local broadcast manager, so only
        // in-app broadcasts reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(CustomTabActivity.CUSTOM_TAB_REDIRECT_ACTION));
        // isDebug, isInBackground and getCurrentActivity all read this tracker, so they depend on
        // onCreate having reached this point.
        lifeCallback = new ActivityLifeCallback();
        registerActivityLifecycleCallbacks(lifeCallback);
        LogUtils.init(this);
        FirebaseManager.setApplication(this);

        Twitter.initialize(this);
        // system_language is stored from the device language only when nothing is stored yet, so
        // later runs keep the first value.
        if (TextUtils.isEmpty(getString("system_language", null))) {
            String code = Utils.getLanguageCode(this);
            saveString("system_language", code);
        }
        // -1 means no default language id is stored. It is set once: Arabic if the device locale's
        // language matches Language.AR, English otherwise, so a device language of fr stores the
        // English id.
        if (getInt("default_language_id", -1) == -1) {

            if (Locale.getDefault().getLanguage().equals(Language.AR.getLanguage())) {
                saveInt("default_language_id", Language.AR.getLanguageId());
            } else {
                saveInt("default_language_id", Language.EN.getLanguageId());
            }
        }
    }

    @Override
    protected void initAppState() {
        super.initAppState();
        // Toolbar height, colours, text sizes and back icon set here apply app-wide through
        // MVPManager.
        MVPManager.setToolbarOptions(
                ToolbarOptions.create()
                        .toolbarHeight(48)
                        .toolbarColor(getResources().getColor(R.color.white))
                        .titleColor(getResources().getColor(R.color.gray_body_title))
                        .titleSize(18)
                        .elevation(6f)
                        .otherTextColor(getResources().getColor(R.color.gray_note_title))
                        .otherTextSize(15)
                        .navigationIcon(R.mipmap.ic_arrow_start));
        // UnknownHostException and ConnectException are registered as network errors alongside the
        // error layout and its content id.
        MVPManager.setContentOptions(
                ContentOptions.create().errorLayout(R.layout.layout_error_network)
                        .loadingLayout(R.layout.layout_net_loading)
                        .errorContentId(R.id.error_content)
                        .netErrorExceptions(UnknownHostException.class, ConnectException.class)
                        .showLoading(false));
        // 添加activity切换的动画
        MVPManager.setActivityAnimation(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        // The routing in the broadcast receiver and the injection in ActivityLifeCallback depend
        // on ARouter.init having run.
        ARouter.init(this);
    }

    @Override
    protected void initThirdParty() {
        super.initThirdParty();
        // Interceptors are added before NetWorkManager.init, in this order: common parameters
        // first, then logging.
        NetWorkManager.addInterceptor(new CommonParamsInterceptor(this));
        NetWorkManager.addInterceptor(new LogInterceptor());
        // The API root is BuildConfig.BASE_URL followed by API_PATH; BASE_URL itself can be
        // replaced through the appollo.base_url system property.
        NetWorkManager.init(BuildConfig.BASE_URL + BuildConfig.API_PATH, 0, this);
        NetWorkManager.setDebugEnabled(true);
        // RxJava sends errors it cannot deliver to a subscriber to this handler, which only prints
        // them; without a handler, RxJava rethrows such errors and the app can crash.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Forwards memory and configuration signals to Glide so its caches can shrink under memory
        // pressure.
        appContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // When the UI is hidden, Glide's memory cache is cleared; other levels
                // are passed to Glide as they are.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    Glide.get(appContext).clearMemory();
                } else {
                    Glide.get(appContext).onTrimMemory(level);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Glide.get(appContext).onConfigurationChanged(newConfig);
            }

            @Override
            public void onLowMemory() {
                Glide.get(appContext).onLowMemory();
            }
        });

        // Defaults for image loads through ImageLoaderUtil: ic_default as both placeholder and
        // error image, RGB_565 decoding (half the memory of ARGB_8888), only the original data
        // cached on disk, and no animation.
        ImageLoaderUtil.setDefaultOptions(new RequestOptions()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate());
        // Glide keeps its request on each view under this id, leaving the view's default tag free
        // for other code.
        ViewTarget.setTagId(R.id.glide_tag);

    }

    private void initDatabase() {
        // DevOpenHelper opens or creates the named database; on a schema upgrade it drops and
        // recreates all tables, so stored rows are lost.
        DaoMaster.DevOpenHelper daoSession = new DaoMaster.DevOpenHelper(this, "yks.db");

        // 未加密的数据表
        SQLiteDatabase db = daoSession.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // One session is handed to both DaoManager and MessageDBManager, so both work on the same
        // connection.
        DaoSession session = daoMaster.newSession();
        // 初始化所有的Dao
        DaoManager.getInstance().init(session);
        // 初始化我们创建的数据库
        MessageDBManager.instance.initMessageDao(session.getBasicMessageDao());


    }

    @Override
    public String getBaseUrl() {
        // Returns only the host; initThirdParty appends API_PATH to it for network calls.
        return BuildConfig.BASE_URL;
    }

    @Override
    public Class<?> getMainActivityClass() {
        return MainActivity.class;

    }



    public Resources getResources2() {
        return resources;
    }

    public static BaseApplication getInstance() {
        // Casts the static appContext, so it returns null while appContext is null and throws
        // ClassCastException if it holds another context type.
        return (BaseApplication) appContext;
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }

    public Activity getCurrentActivity() {
        // Delegates to the lifecycle tracker; returns null before any activity has been created.
        return lifeCallback.getCurrentActivity();
    }

}
