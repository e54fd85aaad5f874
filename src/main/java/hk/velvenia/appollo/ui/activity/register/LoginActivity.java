/*
 * Signs a user in by e-mail and password, creates an account and signs it in, mails a password
 * reset, or signs in through Facebook or Google, with each request sent through JApi.basePost.
 * Every sign-in path ends in signInWith, which shows the loading dialog, subscribes, and hands the
 * UserInfo to onSignedIn. onSignedIn stores the account, starts the guest cart and wish list
 * uploads, posts the login event and calls leave, which picks where to go next. The field
 * references are filled in initView only on the signed-out path; when the user is already signed
 * in, leave finishes the screen before any of them are set.
 */
package hk.velvenia.appollo.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.constants.ApiConstant;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.example.lib_common_util.utils.Utils;
import com.example.lib_common_util.widget.text.EmailHintEditText;
import com.talratra.library.resource.bean.CartSku;
import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.toast.ToastUtils;
import com.talratra.library.resource.widget.dialog.LoadingDialog;
import com.talratra.third.platform.BasePlatform;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.LoginPagerAdapter;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.constants.MessageEvent;
import hk.velvenia.appollo.goods.model.GoodsModel;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign in, sign up (two pages of one pager), forgotten password and third-party sign-in. A caller
 * may name the page to open once signed in (login_push_from, with that page's extras beside it);
 * push messages send the user through here even when already signed in, and then it goes straight
 * on. After a sign-in the guest's local cart and wish list are sent to the account.
 */
@Route(path = "/app/login")
public class LoginActivity extends TemplateActivity<JBasePresenter<LoginActivity>>
        implements View.OnClickListener, PlatformCallback {

    /** login_source of an e-mail account; a third-party one is its platform's ordinal plus one. */
    private static final int SOURCE_EMAIL = 0;
    /**
     * The shortest password accepted by both sign-in and sign-up; the same value is formatted into
     * the toast so the message and the check always agree.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    /** The main screen's account tab. */
    private static final int ACCOUNT_TAB = 4;

    /**
     * Set in initView only when the form is built; textOf reads a null field as empty text.
     */
    private EmailHintEditText signInEmail;
    private EditText signInPassword;
    private EmailHintEditText signUpEmail;
    private EditText signUpPassword;
    private EditText signUpConfirm;
    /**
     * Created on the first showLoading and reused for every later request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createBasePresenter() {
        return new JBasePresenter<LoginActivity>();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The resource form of setTitle ends in setTitle(CharSequence), which TemplateActivity
        // passes on to its toolbar.
        setTitle(R.string.login_title);
        // A signed-in user never sees the form: leave(false) forwards to login_push_from when
        // given, or else returns RESULT_OK. The return skips building the pager.
        if (AppInfoUtils.isLoggedIn()) {
            leave(false);
            return;
        }
        ViewPager pager = findViewById(R.id.vp_login);
        // Both pages are inflated against the pager for its layout params but are not attached to
        // it.
        View signIn = getLayoutInflater().inflate(R.layout.layout_login_sign_in, pager, false);
        View signUp = getLayoutInflater().inflate(R.layout.layout_login_sign_up, pager, false);
        // Views and titles pair by index, so page 0 is sign-in and page 1 is sign-up;
        // setupWithViewPager takes the tab labels from these titles.
        pager.setAdapter(new LoginPagerAdapter(Arrays.asList(signIn, signUp),
                Arrays.asList(getString(R.string.login_sign_in), getString(R.string.login_sign_up))));
        TabLayout tabs = findViewById(R.id.tl_login);
        tabs.setupWithViewPager(pager);

        signInEmail = signIn.findViewById(R.id.et_login_email);
        signInPassword = signIn.findViewById(R.id.et_login_password);
        signUpEmail = signUp.findViewById(R.id.et_register_email);
        signUpPassword = signUp.findViewById(R.id.et_register_password);
        signUpConfirm = signUp.findViewById(R.id.et_register_confirm);
        completeEmailOnLeave(signInEmail);
        completeEmailOnLeave(signUpEmail);

        signIn.findViewById(R.id.bt_login_sign_in).setOnClickListener(this);
        signIn.findViewById(R.id.tv_login_forgot).setOnClickListener(this);
        signUp.findViewById(R.id.bt_register_sign_up).setOnClickListener(this);
        // These two are looked up from the activity's whole view tree rather than from one page.
        findViewById(R.id.tv_login_facebook).setOnClickListener(this);
        findViewById(R.id.tv_login_google).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login_sign_in) {
            signIn();
        } else if (id == R.id.bt_register_sign_up) {
            signUp();
        } else if (id == R.id.tv_login_forgot) {
            showForgotPassword();
        } else if (id == R.id.tv_login_facebook) {
            // BasePlatform answers through this activity's PlatformCallback methods: onSuccess,
            // onFailure or onCancel.
            BasePlatform.getInstance().execute(this, PlatformConfig.Type.FACEBOOK, this);
        } else if (id == R.id.tv_login_google) {
            BasePlatform.getInstance().execute(this, PlatformConfig.Type.GOOGLE, this);
        }
    }

    /** The e-mail field shows the rest of a known domain as a hint; leaving the field takes it. */
    private void completeEmailOnLeave(EmailHintEditText field) {
        field.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(field.getHintText())) {
                field.append(field.getHintText());
            }
        });
    }

    private void signIn() {
        // textOf trims both values, so spaces around the password are neither sent nor counted
        // toward the minimum length.
        String email = textOf(signInEmail);
        String password = textOf(signInPassword);
        if (isAccountValid(email, password)) {
            // registered is false here, so the user counts as new only when the server's UserInfo
            // says so.
            signInWith(login(email, password), SOURCE_EMAIL, false);
        }
    }

    private void signUp() {
        String email = textOf(signUpEmail);
        String password = textOf(signUpPassword);
        if (!isAccountValid(email, password)) {
            return;
        }
        // Both sides are trimmed before comparing, so a confirmation that differs only in
        // surrounding spaces still matches.
        if (!password.equals(textOf(signUpConfirm))) {
            ToastUtils.show(getString(R.string.login_password_mismatch));
            return;
        }
        // The new account is signed in at once.
        Observable<UserInfo> user = JApiImpl.getApi().basePost("v1/user/register", account(email, password))
                .compose(new NetWorkTransformer<>())
                .flatMap(registered -> login(email, password));
        // The chain is cold: nothing is posted until signInWith subscribes, and then register and
        // login run in order; a failed register skips the login. Passing true makes onSignedIn
        // treat the account as new whatever isNewUser says.
        signInWith(user, SOURCE_EMAIL, true);
    }

    private boolean isAccountValid(String email, String password) {
        // The e-mail is checked first, so when both values are invalid only the e-mail toast
        // shows.
        if (!Utils.isEmail(email)) {
            ToastUtils.show(getString(R.string.contact_email_error_hint));
            return false;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            ToastUtils.show(getString(R.string.login_password_short, MIN_PASSWORD_LENGTH));
            return false;
        }
        return true;
    }

    private SimpleParams account(String email, String password) {
        // The e-mail is sent as userName; register and login post this same body.
        return SimpleParams.create().putP("userName", email).putP("password", password);
    }

    private Observable<UserInfo> login(String email, String password) {
        // JsonParesTransformer turns the envelope's JSON data into a UserInfo, and a failed answer
        // reaches the subscriber as an error.
        return JApiImpl.getApi().basePost("v1/user/login", account(email, password))
                .compose(new JsonParesTransformer<>(UserInfo.class));
    }

    private void signInWith(Observable<UserInfo> user, int source, boolean registered) {
        // The dialog shows before the subscription, and doFinally hides it on success, error or
        // dispose, so it closes however the request ends.
        showLoading();
        user.doFinally(this::hideLoading)
                .subscribe(new JObserver<UserInfo>(getPresenter(), false) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // For example, a Google sign-in with registered false and isNewUser true
                        // still gives newUser true.
                        onSignedIn(userInfo, source, registered || userInfo.isNewUser());
                    }
                });
    }

    private void showForgotPassword() {
        // The dialog has its own field, prefilled from the sign-in page, so an address already
        // typed need not be entered again.
        EmailHintEditText emailField = new EmailHintEditText(this);
        emailField.setHint(R.string.login_email_hint);
        emailField.setText(textOf(signInEmail));
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_forgot_title)
                .setMessage(R.string.login_forgot_message)
                .setView(emailField)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.login_forgot_send, (dialog, which) -> {
                    String email = textOf(emailField);
                    // After this toast, AlertDialog's default button handling still closes the
                    // dialog.
                    if (!Utils.isEmail(email)) {
                        ToastUtils.show(getString(R.string.contact_email_error_hint));
                        return;
                    }
                    showLoading();
                    JApiImpl.getApi().basePost("v1/user/forgetPassWord", SimpleParams.create().putP("userName", email))
                            .compose(new NetWorkTransformer<>())
                            .doFinally(this::hideLoading)
                            .subscribe(new JObserver<String>(getPresenter(), false) {
                                @Override
                                public void onSuccess(String result) {
                                    // The answer's data is not read; the toast only confirms
                                    // success.
                                    ToastUtils.show(getString(R.string.login_forgot_sent));
                                }
                            });
                })
                .show();
    }

    /**
     * The platform reports only that its sign-in succeeded; the server then signs the account of
     * that platform in.
     */
    @Override
    public void onSuccess(PlatformConfig.Type platformType, PlatformConfig.Action action) {
        // The first Type constant gives 1, which leaves 0 for e-mail; reordering
        // PlatformConfig.Type changes the source that is sent and stored.
        int source = platformType.ordinal() + 1;
        SimpleParams params = SimpleParams.create()
                .putP("loginSource", source)
                .putP("platform", platformType.name());
        // The same source is sent to the server and saved as LOGIN_SOURCE by onSignedIn.
        signInWith(JApiImpl.getApi().basePost("v1/thirdPartyAccount/login", params)
                .compose(new JsonParesTransformer<>(UserInfo.class)), source, false);
    }

    @Override
    public void onFailure(PlatformConfig.Type platformType, PlatformConfig.Action action) {
        // The toast names the platform by the display name configured for it.
        ToastUtils.show(getString(R.string.login_third_party_failed,
                PlatformConfig.getPlatform(platformType).getName()));
    }

    /**
     * The form stays as it was; no loading dialog has been shown, because signInWith runs only
     * from onSuccess.
     */
    @Override
    public void onCancel(PlatformConfig.Type platformType, PlatformConfig.Action action) {
    }

    /**
     * Stores the account under the keys that logout clears, sends the guest's cart and wish list
     * up, tells the app, then goes on.
     */
    private void onSignedIn(UserInfo user, int source, boolean newUser) {
        // The account is saved before the login event is posted, so listeners that read these keys
        // already see the new user.
        MVPApplication.saveString(Constants.ACCESS_TOKEN, user.getAccessToken());
        MVPApplication.saveString(Constants.USER_ID, user.getUserId());
        MVPApplication.saveString(Constants.USER_NAME, user.getUserName());
        MVPApplication.saveString(Constants.DISPLAY_NAME, user.getDisplayName());
        MVPApplication.saveString(Constants.HEAD, user.getHeadPortrait());
        // 0 for e-mail, otherwise the platform's ordinal plus one.
        MVPApplication.saveInt(Constants.LOGIN_SOURCE, source);
        // Both uploads are started without waiting on them: leave runs at once, and their
        // subscribers are given null in place of the presenter.
        uploadGuestCart();
        uploadGuestWishList();
        EventBus.getDefault().post(new MessageEvent(Constants.MESSAGE_LOGIN));
        leave(newUser);
    }

    /** A signed-in cart lives on the server, so the local one is emptied once it is there. */
    private void uploadGuestCart() {
        // An empty cart returns without a request.
        List<CartSku> cart = DaoManager.getInstance().getCartSkus();
        if (cart.isEmpty()) {
            return;
        }
        // The cart is cleared only in onSuccess, so a failed upload keeps the local cart.
        GoodsModel.addBatchToCart(cart).subscribe(new JObserver<Object>(null, false) {
            @Override
            public void onSuccess(Object result) {
                DaoManager.getInstance().clearCart();
            }
        });
    }

    /** The local wish list stays as the mirror the goods pages read. */
    private void uploadGuestWishList() {
        List<Integer> productIds = DaoManager.getInstance().getCollectProductIds();
        if (productIds.isEmpty()) {
            return;
        }
        // Only the product ids are sent, in one request for the whole list.
        JApiImpl.getApi().basePost(ApiConstant.collectionAddPath, SimpleParams.create().putP("productIds", productIds))
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(null, false));
    }

    /**
     * Goes to the page named by login_push_from with the extras it was given. A new account
     * starts the main screen afresh on its account tab, whose start-up then offers the new-user
     * coupon. Otherwise the screen that asked for the sign-in comes back.
     */
    private void leave(boolean newUser) {
        Bundle extras = getIntent().getExtras();
        // Extras are null when the screen was started without any; next is then null too.
        String next = extras == null ? null : extras.getString(Constants.LOGIN_PUSH_FROM);
        // The main screen is known only when the Application is an MVPApplication; otherwise a new
        // user falls through to setResult.
        Class<?> mainScreen = getApplication() instanceof MVPApplication
                ? ((MVPApplication) getApplication()).getMainActivityClass() : null;
        if (!TextUtils.isEmpty(next)) {
            // The whole bundle is handed on, login_push_from included, so the target gets every
            // extra its caller gave.
            ARouter.getInstance().build(next).with(extras).navigation(this);
        } else if (newUser && mainScreen != null) {
            // The clear-task flags drop this and every other screen of the task, so the main
            // screen starts fresh with these extras.
            Intent intent = new Intent(this, mainScreen)
                    .putExtra(Constants.LOGIN_SUCCESS, true)
                    .putExtra(Constants.NEW_USER, true)
                    .putExtra(Constants.POSITION, ACCOUNT_TAB)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Lets a caller that started this screen for a result see the sign-in succeed;
            // initView also reaches this when the user was already signed in.
            setResult(RESULT_OK);
        }
        // Reached on every branch, so this screen always closes after leave.
        finish();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Guards the case where no loading dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private static String textOf(EditText field) {
        // A null field gives "", which fails both isEmail and the length check.
        return field == null ? "" : field.getText().toString().trim();
    }
}
