/*
 * Reads app and user settings stored through MVPApplication's string and int preference accessors,
 * with most getters falling back to a fixed default when the key is absent. Login state is derived
 * from the stored access token. clearUserInfo removes the account keys but leaves the coin,
 * language and country choices in place. appendCommonParams and the format helpers read the
 * current language, coin id and coin symbol each time they are called, so a changed preference
 * shows up in the next URL built.
 */
package com.baozi.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.enums.DefaultCoin;
import com.baozi.enums.DefaultCountry;
import com.baozi.enums.Language;
import com.example.lib_common_util.utils.Utils;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.manager.DaoManager;

/**
 * 获取 App 一些基本信息
 */

public class AppInfoUtils {

    private static Object cachedValue;
    /**
     * Cached advertising id, refilled from preferences whenever it is null or empty, so a stored
     * empty value is re-read on every call.
     */
    private static String advertisingIdCache;

    public static String getAccessToken() {
        return MVPApplication.getString("accessToken", "");
    }

    public static int getDefaultCoinId() {
        return MVPApplication.getInt("default_coin_id", DefaultCoin.SAR.getId());
    }

    public static int getDefaultLanguageId() {
        return MVPApplication.getInt("default_language_id", Language.EN.getLanguageId());
    }

    public static String getSystemLanguage(){
        return MVPApplication.getString("system_language", "");
    }

    public static String getDefaultCoinSymbol() {
        // Looks up the coin record for the default coin id. With no record, it falls back to the
        // saved symbol preference and then to the SAR symbol.
        CoinInfo cachedCoin = DaoManager.getInstance().getCoinInfo(getDefaultCoinId());
        if (cachedCoin != null) {

            return cachedCoin.getCoinAb();
        } else {
            return MVPApplication.getString("DEFAULT_COIN_SYMBOL", DefaultCoin.SAR.getSymbol());
        }
    }

    public static String getDefaultCoinLayout() {
        return MVPApplication.getString("DEFAULT_COIN_LAYOUT", DefaultCoin.SAR.getLayout());
    }

    public static int getDefaultCountryId() {
        return MVPApplication.getInt("default_country_id", DefaultCountry.AR.countryId);
    }

    public static String getDefaultCountryName() {
        return MVPApplication.getString("default_country_name", DefaultCountry.AR.countryName);
    }

    public static String getUserId() {
        return MVPApplication.getString("userId", "");
    }

    public static String getUserName() {
        return MVPApplication.getString("userName", "");
    }

    public static String getDisplayName() {
        return MVPApplication.getString("displayName", "");
    }

    /**
     * 登录来源
     *
     * @return 未保存登录来源时返回 -1
     */
    public static int getLoginSource() {
        return MVPApplication.getInt("login_source", -1);
    }

    public static String getAdvertisingId(Context context) {
        // The context is used only while the cache is empty, to compute the Android id passed as
        // the fallback default.
        if (TextUtils.isEmpty(advertisingIdCache)) {
            advertisingIdCache = MVPApplication.getString("advertising_id", Utils.getAndroidId(context));
        }
        return advertisingIdCache;
    }

    public static boolean isLoggedIn() {
        // Any non-empty token counts as logged in; its validity is not checked here.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static void clearUserInfo() {
        // Only these six keys are removed; default coin, language, country and the cached
        // advertising id survive a logout.
        MVPApplication.removePreference("head");
        MVPApplication.removePreference("userId");
        MVPApplication.removePreference("displayName");
        MVPApplication.removePreference("userName");
        MVPApplication.removePreference("accessToken");
        MVPApplication.removePreference("login_source");
    }

    @NonNull
    public static String appendCommonParams(String url) {
        // Null or empty input is returned as is. For "a/b?x=1" an "&" is added before the
        // parameters, while for "a/b?" nothing is added before lang.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?");
            }
            if (!url.endsWith("?") && !url.endsWith("&")) {
                builder.append("&");
            }
            builder.append("lang").append("=").append(getDefaultLanguageId());
            builder.append("&").append("coinId").append("=").append(getDefaultCoinId());
            builder.append("&").append("coinAb").append("=").append(getDefaultCoinSymbol());
            builder.append("&").append("versionCode").append("=").append(45);
            url = builder.toString();
        }
        return url;
    }

    public static String wrapWithCommonParams(String path) {
        // With "%s%s" the result is the path followed by the coin symbol, so "p/" and "X" give
        // "p/X".
        return formatWithCoin("%s%s", path);
    }

    public static String formatWithCoin(String format, String path) {
        final String coinSymbol = getDefaultCoinSymbol();
        return formatWithCoinSymbol(format, path, coinSymbol);
    }

    /**
     * @param format     webview 地址
     * @param path       后缀路径
     * @param coinSymbol 货币符号
     * @return 组装好的地址
     */
    public static String formatWithCoinSymbol(String format, String path, String coinSymbol) {
        return formatWithFlags(format, path, coinSymbol, TextUtils.equals(coinSymbol, DefaultCoin.SAR.getSymbol()));
    }

    public static String formatWithFlags(String format, String path, String coinSymbol, boolean needProtocol) {
        // Arguments are passed in the order path, then coin symbol. A format with more than two
        // specifiers throws MissingFormatArgumentException.
        return String.format(format, path, coinSymbol);
    }
}
