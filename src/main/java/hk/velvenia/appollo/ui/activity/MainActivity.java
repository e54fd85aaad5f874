/*
 * Hosts the five-tab main screen. A bottom navigation bar switches among the home, category,
 * deals, cart and account fragments, showing one of them and hiding the rest in a single
 * container. Startup runs through init, which restores or creates the fragments and selects a tab,
 * and then handleLaunch, which queues the coupon and upgrade requests, routes push intents,
 * uploads device info and starts a permission check. RxBus subscriptions made in onCreate feed
 * cart refreshes, red-point badges, rotating search hints and permission results back into the
 * same activity state, and onDestroy disposes them. Cart counts come either from the server,
 * through onResponse tag 1, or from the local database, and both paths update one shared badge.
 */
package hk.velvenia.appollo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.baozi.log.LogManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.manager.RedPointManager;
import com.example.lib_common_util.utils.NotificationUtils;
import com.example.lib_common_util.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.toast.ToastUtils;
import com.talratra.library.resource.widget.bottom.BadgeItem;
import com.talratra.library.resource.widget.bottom.BottomNavigationBar;
import com.talratra.library.resource.widget.bottom.BottomNavigationItem;
import com.talratra.library.resource.widget.bottom.DotBadgeItem;
import com.talratra.third.appsflyer.DeepLinkManager;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.queue.AsyncAction;
import hk.velvenia.appollo.common.queue.TreeQueue;
import hk.velvenia.appollo.common.queue.action.BaseAction;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;
import hk.velvenia.appollo.goods.ui.fragment.MainDealsFragment;
import hk.velvenia.appollo.goods.ui.fragment.MainHomeFragment;
import hk.velvenia.appollo.listener.FragmentListener;
import hk.velvenia.appollo.model.AdvertisementModel;
import hk.velvenia.appollo.net.BaseCallback;
import hk.velvenia.appollo.route.PushRoute;
import hk.velvenia.appollo.ui.activity.setting.UpgradeActivity;
import hk.velvenia.appollo.ui.fragment.CartFragment;
import hk.velvenia.appollo.ui.fragment.CategoryFragment;
import hk.velvenia.appollo.ui.fragment.NewAccountFragment;
import hk.velvenia.appollo.ui.queue.request.RequestBanner;
import hk.velvenia.appollo.ui.queue.request.RequestCoupon;
import hk.velvenia.appollo.ui.queue.request.RequestUpgrade;
import hk.velvenia.appollo.ui.queue.result.ResultBanner;
import hk.velvenia.appollo.ui.queue.result.ResultCoupon;
import hk.velvenia.appollo.ui.queue.result.ResultUpgrade;
import hk.velvenia.appollo.util.PermissionDetector;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Route(path = "/app/main/home")
public class MainActivity extends UpgradeActivity implements FragmentListener
{
    /**
     * Analytics names for the tabs, indexed by tab position. initFragments rebuilds this list in
     * the same order as fragments, so the two lists must stay aligned.
     */
    private List<String> tabTags = new ArrayList<>();

    @BindView(R.id.bottom_navigation_bar)
    public BottomNavigationBar mNavigationBar;

    private static final int DEFAULT_TAB_POSITION = 1;


    private Fragment homeFragment;
    private Fragment categoryFragment;
    private Fragment dealsFragment;
    private Fragment cartFragment;
    private Fragment accountFragment;

    private List<Fragment> fragments;

    private FragmentManager fragmentManager;
    private BadgeItem cartBadge;
    /**
     * Last cart count applied to the badge. It is compared before redrawing, so an unchanged count
     * leaves the badge alone.
     */
    private int cartCount;

    /**
     * Position of the previously selected tab, or -1 before any selection. The -1 makes the first
     * selection log as entering the home page.
     */
    private int lastSelectedTab = -1;
    /**
     * Badges keyed by the same names that messageMap and the tab switch use (category, account).
     * RedPointManager applies the stored messages to them.
     */
    private Map<String, BadgeItem> badgeMap = new HashMap<>();
    private Map<String, BasicMessage> messageMap = new HashMap<>();

    Disposable cartCountSubscription;
    private Disposable tipsSubscription;
    private Disposable permissionSubscription;

    private List<GoodsHomeBean.Tips.ListBean> searchTips;

    /**
     * Index into searchTips of the hint currently published. It wraps back to 0 past the end of
     * the list.
     */
    private int searchTipIndex;
    private Disposable redPointSubscription;
    /**
     * Set when state is saved and cleared in onResume. While it is set, hideAllFragments commits
     * allowing state loss, because a plain commit after onSaveInstanceState throws.
     */
    private boolean stateSaved;

    @Override
    protected int generateLayout()
    {
        return R.layout.activity_main;
    }

    /**
     * Registers the four RxBus listeners. Their disposables are released in onDestroy, so this
     * must run once per activity instance.
     */
    private void initSubscriptions()
    {
        // Any event on code 100 reloads the cart count through onFragmentRefresh.
        cartCountSubscription = RxBus.getInstance().toCodedObservable(100, ActionEvent.class).subscribe(actionEvent -> onFragmentRefresh());

        // Code 201 refreshes the home data when the home fragment exists, then reapplies the
        // stored red-point messages to the badges.
        redPointSubscription = RxBus.getInstance().toCodedObservable(201, Integer.class)
                .compose(new SimpleTransformer<>())
                .subscribe(redPoint -> {
                    if (homeFragment != null)
                    {
                        ((MainHomeFragment) homeFragment).refreshData();
                    }
                    RedPointManager.applyBadges(badgeMap, messageMap);
                });


        // Code 1000 delivers a new list of search hints. The first hint is republished on code
        // 1001 by reusing the same event with its payload replaced. A null or empty list is still
        // stored, but nothing is published and the index is left unchanged.
        tipsSubscription = RxBus.getInstance().toCodedObservable(1000, ActionEvent.class)
                .subscribe(actionEvent ->
                {
                    searchTips = (List<GoodsHomeBean.Tips.ListBean>) actionEvent.getPayload();
                    if (searchTips != null && !searchTips.isEmpty())
                    {
                        searchTipIndex = 0;
                        actionEvent.setPayload(searchTips.get(searchTipIndex));
                        RxBus.getInstance().postCoded(1001, actionEvent);
                    }
                });

        // Code 1003 carries a permission result. Only a granted result reruns handleLaunch, and
        // errors are only printed.
        permissionSubscription = RxBus.getInstance()
                .toCodedObservable(1003, Boolean.class)
                .compose(new SimpleTransformer<>())
                .subscribe(permissionGranted ->
                {
                    if (permissionGranted)
                    {
                        handleLaunch();
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * Builds the tab bar first. After a restart it looks up the fragments the FragmentManager
     * restored, using the class-name tags given in onTabSelected, so that initFragments reuses
     * them instead of creating duplicates. The tab saved under "position" is then reselected,
     * which is 0 on a fresh start.
     */
    @Override
    protected void init(Bundle bundle)
    {
        super.init(bundle);
        fragmentManager = getSupportFragmentManager();
        initBottomNavigation();

        int position = 0;

        if (bundle != null)
        {

            position = bundle.getInt("position");
            homeFragment = fragmentManager.findFragmentByTag(MainHomeFragment.class.getSimpleName());
            categoryFragment = fragmentManager.findFragmentByTag(CategoryFragment.class.getSimpleName());
            dealsFragment = fragmentManager.findFragmentByTag(MainDealsFragment.class.getSimpleName());
            cartFragment = fragmentManager.findFragmentByTag(CartFragment.class.getSimpleName());
            accountFragment = fragmentManager.findFragmentByTag(NewAccountFragment.class.getSimpleName());
        }

        // The tab listener set in initBottomNavigation reads fragments, so this list is built
        // before a tab is selected.
        initFragments();

        mNavigationBar.selectTab(position);

        handleLaunch();

        sendRedPointMessage();
    }

    @Deprecated
    private boolean legacyEnabled()
    {
        return false;
    }

    // Subscribes to the red point topic and reports the app start as an upstream message
    private void sendRedPointMessage()
    {
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

        if (firebaseMessaging != null)
        {
            firebaseMessaging.subscribeToTopic("red_point");

            // Upstream message addressed to the sender id from resources plus the
            // gcm.googleapis.com suffix. A random UUID gives each send its own message id. The
            // data fields carry device, OS, language and coin ids as strings, along with fixed
            // channel and build values.
            RemoteMessage message =
                    new RemoteMessage.Builder(getString(R.string.send_id) + "@gcm.googleapis.com")
                            .setMessageId(UUID.randomUUID().toString())
                            .addData("actionType", "APPUP")
                            .addData("timeNow", new Date().toString())
                            .addData("uuid", AppInfoUtils.getAdvertisingId(getApplicationContext()))
                            .addData("accessToken", AppInfoUtils.getAccessToken())
                            .addData("osType", "0")
                            .addData("osVersionCode", "" + android.os.Build.VERSION.SDK_INT)
                            .addData("osVersionName", Build.VERSION.RELEASE)
                            .addData("languageId", AppInfoUtils.getDefaultLanguageId() + "")
                            .addData("chn", "google")
                            .addData("versionCode", "45")
                            .addData("versionName", "3.3.5")
                            .addData("coinId", AppInfoUtils.getDefaultCoinId() + "")
                            .build();

            firebaseMessaging.send(message);
        }

    }

    /**
     * Called from init and from the code 1003 permission listener, so it can run more than once,
     * and each run refills the request queue. When the intent carries login_success, only the
     * requests run; push routing, the client info upload and the permission check are skipped.
     */
    private void handleLaunch()
    {
        boolean couponAvailable = runStartupRequests();

        if (!getIntent().hasExtra("login_success"))
        {
            PushRoute.handleIntent(getIntent());
            uploadClientInfo();
            PermissionDetector.detect(mActivity, couponAvailable);
        }
    }

    /**
     * Adds the Firebase token to the device info map, or the literal string "null" when the token
     * is missing or empty. It also adds whether notifications are enabled, as 1 or 0, then posts
     * the map with callback tag -3.
     */
    public void uploadClientInfo()
    {

        HashMap<String, Object> hashMap = Utils.getDeviceInfo(this);
        String id = FirebaseInstanceId.getInstance().getToken();

        hashMap.put("registerCode", TextUtils.isEmpty(id) ? "null" : id);
        hashMap.put("noticeAuthority", NotificationUtils.isNotificationEnabled(getApplicationContext()) ? 1 : 0);
        mService.uploadClientInfo(hashMap).enqueue(new BaseCallback(this, -3));

    }

    /**
     * Rebuilds the bar from scratch with five items in position order: 0 home, 1 category, 2
     * deals, 3 cart, 4 account. This matches the order used in initFragments.
     */
    private void initBottomNavigation()
    {
        mNavigationBar.clearAll();
        mNavigationBar.setMode(1);
        mNavigationBar.setBackgroundStyle(1);
        mNavigationBar.setInActiveColor(R.color.gray_note_title);

        // The cart badge starts transparent. onFragmentRefresh and onResponse turn it red and show
        // the count once the count is positive.
        cartBadge = new BadgeItem().setTextColorResource(android.R.color.white).setBackgroundColorResource(R.color.transparent).setHideOnSelect(false);


        // Account and category use dot badges, registered in badgeMap under the keys that the tab
        // switch and messageMap use.
        BadgeItem accountBadge = new DotBadgeItem().setTextColorResource(android.R.color.white).setBackgroundColorResource(android.R.color.holo_red_light).setHideOnSelect(false);
        badgeMap.put("account", accountBadge);
        BadgeItem categoryBadge = new DotBadgeItem().setTextColorResource(android.R.color.white).setBackgroundColorResource(android.R.color.holo_red_light).setHideOnSelect(false);
        badgeMap.put("category", categoryBadge);
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_main_home_selected, getStrings(R.string.home)).setActiveColorResource(R.color.orange).setInactiveIconResource(R.mipmap.tab_main_home_default))
                .addItem(new BottomNavigationItem(R.mipmap.tab_main_category_selected, getStrings(R.string.category)).setActiveColorResource(R.color.orange).setInactiveIconResource(R.mipmap.tab_main_category_default).setBadgeItem(categoryBadge))
                .addItem(new BottomNavigationItem(R.mipmap.tab_main_deals_select, getStrings(R.string.deals)).setActiveColorResource(R.color.orange).setInactiveIconResource(R.mipmap.tab_main_deals_default))
                .addItem(new BottomNavigationItem(R.mipmap.tab_main_cart_selected, getStrings(R.string.cart)).setActiveColorResource(R.color.orange).setInactiveIconResource(R.mipmap.tab_main_cart_default).setBadgeItem(cartBadge))
                .addItem(new BottomNavigationItem(R.mipmap.tab_main_account_selected, getStrings(R.string.account)).setActiveColorResource(R.color.orange).setInactiveIconResource(R.mipmap.tab_main_account_default).setBadgeItem(accountBadge))
                .setFirstSelectedPosition(0)
                .initialise();


        mNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(int position)
            {

                showNextSearchTip(position);

                // Every visible fragment is hidden in a separate transaction before this one adds
                // and shows the chosen fragment, so only one tab is visible.
                hideAllFragments();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                Fragment fragment = fragments.get(position);

                // Fragments are added on first selection and tagged with their class name, so init
                // can find them after a restart.
                if (!fragment.isAdded())
                {
                    transaction.add(R.id.content, fragment, fragment.getClass().getSimpleName());
                }
                transaction.show(fragment);

                // Allowing state loss lets a tab switch made after onSaveInstanceState go through
                // instead of throwing.
                transaction.commitAllowingStateLoss();

                // Logs a switch from the previous tab's tag to the new one and skips reselection
                // of the same tab. The very first selection is logged as entering home_page,
                // whatever its position.
                if (lastSelectedTab != -1)
                {
                    if (lastSelectedTab != position)
                    {
                        LogManager.uploadWidgetClick(tabTags.get(lastSelectedTab), tabTags.get(position), "", "");
                    }
                } else
                {
                    LogManager.uploadWidgetClick("", "home_page", "", "");
                }
                lastSelectedTab = position;

                String tab;
                // Maps the position to a red-point key. Deals, cart and out-of-range positions
                // give null, so they only match a message stored under a null key.
                switch (position)
                {
                    case 0:
                        tab = "home";
                        break;

                    case 1:
                        tab = "category";
                        break;

                    case 2:
                        tab = null;
                        break;

                    case 3:
                        tab = null;
                        break;

                    case 4:
                        tab = "account";
                        break;

                    default:
                        tab = null;
                        break;
                }

                BasicMessage basicMessage = messageMap.get(tab);

                if (basicMessage != null)
                {
                    boolean isShow = basicMessage.isShow();
                    int modeType = basicMessage.getModeType();

                    // A shown message with mode type 1 is cleared on the first visit to its tab:
                    // the flag is turned off, the badge is hidden and the change is saved to the
                    // database. Messages with other mode types keep their badge.
                    if (isShow && modeType == 1)
                    {
                        basicMessage.setIsShow(false);
                        badgeMap.get(tab).hide();
                        MessageDBManager.instance.updateMessage(basicMessage);
                    }
                }
            }

            @Override
            public void onTabUnselected(int position)
            {

            }

            @Override
            public void onTabReselected(int position)
            {

            }
        });

        accountBadge.hide();
        categoryBadge.hide();

        RedPointManager.applyBadges(badgeMap, messageMap);
    }


    /**
     * Fills fragments and tabTags in tab order, reusing any fragment restored in init and creating
     * the rest. The cart fragment gets this activity as its FragmentListener on every call. The
     * account tab's analytics tag is empty.
     */
    private void initFragments()
    {
        fragments = new ArrayList<>();
        tabTags.clear();

        if (homeFragment == null)
        {
            homeFragment = new MainHomeFragment();
        }
        fragments.add(0, homeFragment);
        tabTags.add(0, "home_page");

        if (categoryFragment == null)
        {
            categoryFragment = new CategoryFragment();
        }
        fragments.add(1, categoryFragment);
        tabTags.add(1, "goods_category");

        if (dealsFragment == null)
        {
            dealsFragment = new MainDealsFragment();
        }
        fragments.add(2, dealsFragment);
        tabTags.add(2, "collection_list");

        if (cartFragment == null)
        {
            cartFragment = new CartFragment();
        }
        fragments.add(3, cartFragment);
        ((CartFragment) cartFragment).setFragmentListener(this);
        tabTags.add(3, "cart_list");

        if (accountFragment == null)
        {
            accountFragment = new NewAccountFragment();
        }
        fragments.add(4, accountFragment);
        tabTags.add(4, "");
    }

    /**
     * Builds its own transaction that hides every added, visible fragment; fragments never added
     * are skipped.
     */
    private void hideAllFragments()
    {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (Fragment fragment : fragments)
        {
            if (fragment.isAdded() && !fragment.isHidden())
            {
                transaction.hide(fragment);
            }
        }

        if (stateSaved)
        {
            transaction.commitAllowingStateLoss();
        } else
        {
            transaction.commit();
        }

    }

    /**
     * Only position 0 advances the hint. With three tips and index 2, the index becomes 3, which
     * exceeds size - 1 = 2, so it wraps to 0. The chosen tip is saved as JSON under
     * SEARCH_TIPS_BEAN_KEY and posted on code 1001.
     */
    private void showNextSearchTip(int position)
    {
        if (position == 0)
        {
            if (searchTips != null && !searchTips.isEmpty())
            {
                searchTipIndex++;

                if (searchTipIndex > searchTips.size() - 1)
                {
                    searchTipIndex = 0;
                }

                BaseApplication.saveString("SEARCH_TIPS_BEAN_KEY", JSONFactory.toJson(searchTips.get(searchTipIndex)));
                ActionEvent actionEvent = new ActionEvent();
                actionEvent.setPayload(searchTips.get(searchTipIndex));
                RxBus.getInstance().postCoded(1001, actionEvent);
            }
        }

    }

    /**
     * Back first pops the fragment back stack. With nothing to pop, it shows the exit dialog when
     * home is visible and tab 0 is selected, and in either case it switches to the home tab. The
     * back event is always consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!getSupportFragmentManager().popBackStackImmediate())
            {
                if (!homeFragment.isHidden() && selectedPosition == 0)
                {
                    showExitDialog();
                }
                // This runs even after the exit dialog is shown, so pressing back again while home
                // is still visible shows the dialog again.
                selectedPosition = 0;
                mNavigationBar.selectTab(0);
            }

        } else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Only the go-shopping view id switches to the home tab; other flags are ignored.
     */
    @Override
    public void onFragmentPageChanged(int flag)
    {
        switch (flag)
        {

            case R.id.tv_go_shopping:
                mNavigationBar.selectTab(0);
                break;
        }
    }

    /**
     * Logged-in users get the count from the server, answered in onResponse with tag 1, while
     * guests read the local cart quantity. A count of 0 or less hides the badge. A positive count
     * equal to cartCount leaves the badge as is: 3 then 3 redraws nothing, while 3 then 5 shows 5.
     */
    @Override
    public void onFragmentRefresh()
    {
        if (AppInfoUtils.isLoggedIn())
        {
            mService.getCartCount().enqueue(new BaseCallback<Integer>(this, 1));
        } else
        {
            int count = DaoManager.getInstance().getCartQuantity();
            if (count > 0)
            {
                if (count != cartCount)
                {
                    cartBadge.setBackgroundColorResource(android.R.color.holo_red_light)
                            .setText(count + "")
                            .show();
                }
            } else
            {
                cartBadge.hide();
            }
            cartCount = count;
        }

    }


    /**
     * Tab used for back handling and intent routing. It is set from the deep link, intent extras
     * or back presses, and reset to 0 when state is saved.
     */
    private int selectedPosition = 0;

    /**
     * A VIEW intent with data is passed to ARouter as a route URI, and its id query parameter is
     * shown in a toast. The subscriptions are registered before the deep-link handler picks a
     * starting tab. A non-zero tab is then selected over the one init chose, so mNavigationBar
     * must already be bound here.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action))
        {
            Uri url = intent.getData();
            if (url != null)
            {
                ToastUtils.show("" + url.getQueryParameter("id"));
                ARouter.getInstance().build(url).navigation(this);
            }
        }

        initSubscriptions();

        selectedPosition = DeepLinkManager.getInstance().handleVisitorIntent(intent);

        if (selectedPosition != 0)
        {
            mNavigationBar.selectTab(selectedPosition);
        }

    }

    /**
     * A null intent reselects the stored tab. Otherwise a "position" extra, when present, becomes
     * the selected tab; intents without that extra change nothing.
     */
    private void handleNewIntent(Intent intent)
    {
        if (intent == null)
        {
            mNavigationBar.selectTab(selectedPosition);
        } else
        {
            Bundle bundle = intent.getExtras();

            if (NullCheckHelper.hasBundleKey(bundle, "position"))
            {
                selectedPosition = bundle.getInt("position");
                mNavigationBar.selectTab(selectedPosition);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the one in
        // handleLaunch, see this intent.
        setIntent(intent);

        handleNewIntent(intent);

        if (intent != null)
        {
            PushRoute.handleIntent(intent);
        }

    }

    /**
     * Works out the tab to restore by checking visibility in order. A visible home gives 0;
     * otherwise the first visible of category, deals, cart and account gives 1 to 4, and none
     * visible falls back to 0. For example, home and category hidden with deals shown saves 2. All
     * five fragments are dereferenced here, so initFragments must have run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        selectedPosition = 0;
        int position;

        if (homeFragment.isHidden())
        {
            if (!categoryFragment.isHidden())
            {
                position = 1;
            } else if (!dealsFragment.isHidden())
            {
                position = 2;
            } else if (!cartFragment.isHidden())
            {
                position = 3;
            } else if (!accountFragment.isHidden())
            {
                position = 4;
            } else
            {
                position = 0;
            }
        } else
        {
            position = 0;
        }

        outState.putInt("position", position);

    }

    /**
     * Clearing stateSaved lets hideAllFragments use a normal commit again. The cart count is
     * reloaded every time the screen returns.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        stateSaved = false;
        onFragmentRefresh();
    }

    /**
     * Disposes all four subscriptions from initSubscriptions, so the listeners no longer reach
     * this activity after it is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cartCountSubscription.dispose();
        redPointSubscription.dispose();
        tipsSubscription.dispose();
        permissionSubscription.dispose();

    }

    /**
     * Holds the startup requests. It is cleared at the start of each run of runStartupRequests.
     */
    private TreeQueue requestQueue = new TreeQueue();

    /**
     * Queues the coupon request before the upgrade request and returns the coupon flag, which
     * handleLaunch passes to the permission check.
     */
    private boolean runStartupRequests()
    {
        requestQueue.clear();
        boolean couponAvailable = requestCouponStatus();
        requestUpgradeInfo();
        return couponAvailable;
    }

    private boolean requestCouponStatus()
    {
        BaseAction<RequestCoupon, ResultCoupon> action = new BaseAction<RequestCoupon, ResultCoupon>(new RequestCoupon(), new ResultCoupon());
        new AsyncAction(this, requestQueue, action);

        // Reads the flag from the request object right after the action is created, so the return
        // value is whatever that object holds at this moment.
        return action.getRequest().getShowNewCoupon();
    }

    private void requestUpgradeInfo()
    {
        BaseAction<RequestUpgrade, ResultUpgrade> action = new BaseAction<RequestUpgrade, ResultUpgrade>(new RequestUpgrade(), new ResultUpgrade());
        new AsyncAction(this, requestQueue, action);
    }

    @Deprecated
    private void requestBanner()
    {
        BaseAction<RequestBanner, ResultBanner> action = new BaseAction<RequestBanner, ResultBanner>(new RequestBanner(), new ResultBanner());
        new AsyncAction(this, requestQueue, action);
    }


    /**
     * Tag 1 answers the logged-in cart count request from onFragmentRefresh and applies the same
     * badge rules as the guest path. A null count or a finishing activity leaves both the badge
     * and cartCount untouched, and other tags are handled only by the superclass.
     */
    @Override
    public void onResponse(int tag, Object model)
    {
        super.onResponse(tag, model);
        switch (tag)
        {
            case 1:
                Integer count = (Integer) model;
                if (count != null && !isFinish())
                {
                    if (count > 0)
                    {
                        if (count != cartCount)
                        {
                            cartBadge.setBackgroundColorResource(android.R.color.holo_red_light)
                                    .setText(String.valueOf(count))
                                    .show();
                        }
                    } else
                    {
                        cartBadge.hide();
                    }

                    cartCount = count;
                }
                break;
        }
    }

    /**
     * Request code 10001 advances the home search hint. The result is then forwarded to the
     * account and deals fragments, but only when they are visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 10001:
                showNextSearchTip(0);
                break;
        }

        if (accountFragment != null && accountFragment.isVisible())
        {
            accountFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (dealsFragment != null && dealsFragment.isVisible())
        {
            dealsFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Returns the cart count last applied to the badge.
     */
    public int getCount()
    {
        return cartCount;
    }


    /**
     * Confirming clears the advertisement's loaded flag and finishes the activity; cancel just
     * closes the dialog. The text size of both buttons is set to 16 for every language except
     * English.
     */
    private void showExitDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.main_exit_hint)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog1, which) ->
                {
                    AdvertisementModel.Companion.setLoaded(false);
                    finish();
                }).show();
        if(AppInfoUtils.getDefaultLanguageId() != Language.EN.getLanguageId()){
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        }
    }
}
