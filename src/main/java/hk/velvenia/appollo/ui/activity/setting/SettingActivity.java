/*
 * Shows the saved currency, language and country with a dialog to change each, marks a newer
 * version and links to the store page, and signs out. The currency and country lists are fetched
 * again on each tap and shown in a dialog holding a new RecyclerView. A choice is saved through
 * MVPApplication, after which showChoices rewrites the labels. A language change restarts the task
 * from the main screen, and sign-out clears the saved user once the server confirms it.
 */
package hk.velvenia.appollo.ui.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.log.LogManager;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.constant.Constants;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.widget.dialog.AlertDialogHelper;

import hk.velvenia.appollo.BuildConfig;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.CoinAdapter;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.constants.MessageEvent;
import hk.velvenia.appollo.item.setting.CountryItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings of the account tab: currency, language and country, the app's version, and signing
 * out. The account tab passes the newest version code the server has told of as "version_code".
 */
public class SettingActivity extends TemplateActivity<JBasePresenter<SettingActivity>> {

    /**
     * The languages MVPApplication.setLocale applies, in the order of R.array.setting_languages.
     */
    private static final Language[] LANGUAGES = {Language.EN, Language.AR, Language.FA};

    /**
     * Set once in initView; showChoices rewrites their text after each change.
     */
    private TextView currencyView;
    private TextView languageView;
    private TextView countryView;
    private TextView signOutView;
    /**
     * Fixed in initView from the intent; it alone decides whether openStorePage does anything.
     */
    private boolean newVersion;

    @Override
    protected BasePresenter createBasePresenter() {
        return new JBasePresenter<SettingActivity>();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.setting_title);
        currencyView = findView(R.id.tv_setting_currency);
        languageView = findView(R.id.tv_setting_language);
        countryView = findView(R.id.tv_setting_country);
        signOutView = findView(R.id.tv_setting_sign_out);
        findView(R.id.ll_setting_currency).setOnClickListener(v -> loadCurrencies());
        findView(R.id.ll_setting_language).setOnClickListener(v -> showLanguages());
        findView(R.id.ll_setting_country).setOnClickListener(v -> loadCountries());
        findView(R.id.ll_setting_about).setOnClickListener(v -> openStorePage());
        // A confirmation dialog stands between the tap and signOut.
        signOutView.setOnClickListener(v -> AlertDialogHelper.createConfirmDialog(this,
                R.string.setting_sign_out, R.string.setting_sign_out_hint, (dialog, which) -> signOut()).show());

        // A missing extra defaults to this build's own code, which is not greater, so newVersion
        // is false; an extra of 42 on a build of 40 gives true.
        newVersion = getIntent().getIntExtra(Constants.VERSION_CODE, BuildConfig.VERSION_CODE) > BuildConfig.VERSION_CODE;
        TextView versionView = findView(R.id.tv_setting_version);
        versionView.setText(newVersion ? getString(R.string.setting_new_version)
                : getString(R.string.setting_version, BuildConfig.VERSION_NAME));
        // Runs after every label view has been found, because it writes to all of them.
        showChoices();
    }

    /**
     * Shows the saved currency, language and country, and the sign-out button while signed in.
     */
    private void showChoices() {
        currencyView.setText(AppInfoUtils.getDefaultCoinSymbol());
        int languageId = AppInfoUtils.getDefaultLanguageId();
        // languageIndex maps the saved id to its row of setting_languages.
        languageView.setText(getResources().getStringArray(R.array.setting_languages)[languageIndex(languageId)]);
        countryView.setText(AppInfoUtils.getDefaultCountryName());
        signOutView.setVisibility(AppInfoUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    private static int languageIndex(int languageId) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            // For example, the saved id of Language.FA returns 2, its row in both the array and
            // the resource list.
            if (LANGUAGES[i].getLanguageId() == languageId) {
                return i;
            }
        }
        // setLocale shows any other language as English.
        return 0;
    }

    private void loadCurrencies() {
        // Fetched on every tap; the dialog opens only when the answer arrives.
        JApiImpl.getApi().basePost("v1/coin/list", JParams.create())
                .compose(new JsonArrayParesTransformer<>(CoinInfo.class))
                .subscribe(new JObserver<List<CoinInfo>>(getPresenter(), this::showCurrencies));
    }

    /** The local coin table, which formats the amounts of orders, holds the currencies listed. */
    @SuppressWarnings("unchecked")
    private void showCurrencies(List<CoinInfo> coins) {
        // The local table is replaced with the fetched list before the current choice is marked.
        DaoManager.getInstance().replaceCoinInfos(coins);
        int coinId = AppInfoUtils.getDefaultCoinId();
        for (CoinInfo coin : coins) {
            // A null coin id is never marked; the null check comes first because == against the
            // int unboxes the Integer.
            coin.setSelect(coin.getCoinId() != null && coin.getCoinId() == coinId);
        }
        RecyclerView list = createList();
        // Created before the adapter so that the click lambda can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.setting_currency).setView(list).create();
        CoinAdapter adapter = new CoinAdapter(this, (text, position) -> {
            // The position indexes the same coins list the adapter was given.
            selectCurrency(coins.get(position));
            dialog.dismiss();
        });
        adapter.setItems(coins);
        list.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Prices and requests use the saved currency from here on; the home tab reloads when it sees
     * the new id.
     */
    private void selectCurrency(CoinInfo coin) {
        // Id, symbol and layout are saved together so they always describe the same coin.
        MVPApplication.saveInt(Constants.DEFAULT_COIN_ID, coin.getCoinId());
        MVPApplication.saveString(Constants.DEFAULT_COIN_SYMBOL_KEY, coin.getCoinAb());
        MVPApplication.saveString(Constants.DEFAULT_COIN_LAYOUT_KEY, coin.getLayout());
        showChoices();
    }

    private void showLanguages() {
        // Computed once and captured, so the lambda compares against the language that was checked
        // when the dialog opened.
        int checked = languageIndex(AppInfoUtils.getDefaultLanguageId());
        AlertDialogHelper.createSingleChoiceDialog(this, R.string.setting_language, R.array.setting_languages, checked,
                (dialog, which) -> {
                    dialog.dismiss();
                    // Picking the current language only closes the dialog.
                    if (which != checked) {
                        // which is a row of setting_languages and indexes LANGUAGES directly, so
                        // the two must keep the same order.
                        applyLanguage(LANGUAGES[which]);
                    }
                }).show();
    }

    /**
     * Every open screen was laid out in the old language, so the app starts again from its main
     * screen; requests send the new language from here on.
     */
    private void applyLanguage(Language language) {
        // Saved before the restart so the new main screen reads the new language.
        MVPApplication.saveInt(Constants.DEFAULT_LANGUAGE_ID, language.getLanguageId());
        AppUtils.setIsEnglish(language == Language.EN);
        MVPApplication.setLocale(getApplicationContext(), language.getLanguageId());
        Intent intent = new Intent(this, MVPApplication.getInstance().getMainActivityClass());
        // The clear-task flags drop this and every other screen laid out in the old language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void loadCountries() {
        // Level 1 asks for only the top level of areas.
        JApiImpl.getApi().basePost("v1/area/getByLevel", JParams.create().putP("level", 1))
                .compose(new JsonArrayParesTransformer<>(Area.class))
                .subscribe(new JObserver<List<Area>>(getPresenter(), this::showCountries));
    }

    /**
     * A tapped country row saves itself as the default (CountryItem) and the list closes.
     */
    private void showCountries(List<Area> countries) {
        RecyclerView list = createList();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.country_title).setView(list)
                .setOnDismissListener(d -> showChoices()).create();
        // Under SHOW_ALL, by TreeRecyclerType, a tap does not close a group.
        TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL);
        adapter.setOnItemClickListener((holder, position) -> {
            // The item's own onClick runs before dismiss, so the new default is in place when the
            // dismiss listener calls showChoices.
            adapter.getItem(position).onClick(holder);
            dialog.dismiss();
        });
        adapter.getItemManager().replaceAllItem(ItemHelperFactory.createTreeItemList(countries, CountryItem.class, null));
        list.setAdapter(adapter);
        dialog.show();
    }

    private RecyclerView createList() {
        // Each dialog gets a new list with a vertical layout.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    /**
     * The app's page in the store, when the server has told of a newer version.
     */
    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Without a newer version the tap does nothing; resolveActivity also skips startActivity
        // when no app handles the market link.
        if (newVersion && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Signs out on the server; the saved user, the local wish list and the login state go, and the
     * screens that listen hear "message_logout".
     */
    private void signOut() {
        // The logout event is uploaded before the request, whatever the request's outcome.
        LogManager.upload(LogManager.buildUserEvent("logout"));
        // The local wish list is cleared at once, before the server answers.
        DaoManager.getInstance().clearCollectProducts();
        JApiImpl.getApi().basePost("v1/user/logout", JParams.create())
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(getPresenter(), result -> {
                    // Runs only on success; if the request fails, the saved user stays and the
                    // screen stays open.
                    AppInfoUtils.clearUserInfo();
                    EventBus.getDefault().post(new MessageEvent("message_logout"));
                    finish();
                }));
    }
}
