/*
 * An Application base that stores itself in a static context when created and runs the subclass
 * hooks in the order initAppState, initThirdParty, initComponents. It then sets up toasts and
 * applies the stored default language to the resources. The static helpers read and write one
 * private preferences file and the resources through that context. They therefore only work after
 * onCreate has run; before that the static context is null.
 */
package com.baozi.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.talratra.library.resource.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MVPApplication extends Application {
    protected static Context appContext;
    private static final String PREF_NAME = "Appllo.pref";

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set before the hooks run, so subclass hooks can already use the static
        // helpers.
        appContext = this;

        initAppState();
        initThirdParty();
        initComponents();

        ToastUtils.init(this);
        // The English flag is true only when the default language id equals the EN id.
        AppUtils.setIsEnglish(AppInfoUtils.getDefaultLanguageId() == Language.EN.getLanguageId());
        setLocale(this, AppInfoUtils.getDefaultLanguageId());
    }

    protected void initComponents() {
    }

    protected void initAppState() {
    }

    protected void initRouter() {
    }

    protected void initThirdParty() {
    }

    /**
     * These defaults (an empty URL, false, and null) are meant for subclasses to override.
     */
    public String getBaseUrl() {
        return "";
    }

    public boolean isDebug() {
        return false;
    }

    public Class<?> getMainActivityClass() {
        return null;
    }






    public static void saveInt(String key, int val) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putInt(key, val);
        // The compat editor applies the change in the background instead of waiting for the disk
        // write, as do the other save methods.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putBoolean(key, val);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveString(String key, String val) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putString(key, val);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveLong(String key, long val) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putLong(key, val);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getAppPreferences().getBoolean(key, defVal);
    }

    public static String getString(String key, String defVal) {
        return getAppPreferences().getString(key, defVal);
    }

    public static int getInt(String key, int defVal) {
        return getAppPreferences().getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return getAppPreferences().getLong(key, defVal);
    }

    public static float getFloat(String key, float defVal) {
        return getAppPreferences().getFloat(key, defVal);
    }

    /**
     * Returns an empty list when the key is absent; otherwise it returns the JSON stored under the
     * key, parsed by JSONFactory.
     */
    public <T> List<T> getList(String key) {
        List<T> list = new ArrayList<>();
        String json = getAppPreferences().getString(key, null);
        if (json != null) {
            list = (List<T>) JSONFactory.fromJson(json, new TypeToken<List<T>>() {
            }.getType());
        }
        return list;
    }
    public <T> void saveList(String key, List<T> val) {
        // A null or empty list is not written, so any list already stored under the key stays; use
        // removePreference to clear it.
        if (val != null && val.size() > 0) {
            saveString(key, JSONFactory.toJson(val));
        }
    }

    public void clearPreferences() {
        // This removes every key in the shared file, including values stored by the static save
        // helpers.
        getAppPreferences().edit().clear().apply();
    }

    public static void removePreference(String key) {
        getAppPreferences().edit().remove(key).apply();
    }


    public static Context getContext() {
        return appContext;
    }

    public static String getResourceString(@StringRes int resId) {
        return appContext.getResources().getString(resId);
    }

    public static String getResourceString(@StringRes int resId, Object... formatArgs) {
        return appContext.getResources().getString(resId, formatArgs);
    }

    public static int getResourceColor(@ColorRes int resId) {
        return appContext.getResources().getColor(resId);
    }


    public static MVPApplication getInstance() {
        // The cast holds because onCreate stores this instance, but it returns null if called
        // before onCreate.
        return (MVPApplication)appContext;
    }

    public static SharedPreferences getAppPreferences() {
        // Every helper uses this one file, opened in private mode, so keys from different features
        // share a single namespace.
        return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public static void setLocale(Context context, int languageId) {
        // US English is used for the EN id and for any id that matches neither AR nor FA.
        Locale locale = Locale.US;

        if (languageId != Language.EN.getLanguageId()) {
            // The loop has no break, so the last available locale whose language matches the
            // requested AR or FA language wins. For example, if several Arabic regional locales
            // exist, the one listed last is chosen.
            for (Locale locale1 : Locale.getAvailableLocales()) {
                if (TextUtils.equals(locale1.getLanguage(), Language.AR.getLanguage()) && languageId == Language.AR.getLanguageId()) {
                    locale = locale1;
                } else if (TextUtils.equals(locale1.getLanguage(), Language.FA.getLanguage()) && languageId == Language.FA.getLanguageId()) {
                    locale = locale1;
                }
            }
        }

        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config1 = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // From API 24 the locale list is set. Older versions set the legacy field, and on API 17
        // and up they also set the layout direction, so AR and FA lay out right to left.
        if (Build.VERSION.SDK_INT >= 24) {
            config1.setLocales(new LocaleList(locale));
        } else {
            config1.locale = locale;
            if (Build.VERSION.SDK_INT >= 17) {
                config1.setLayoutDirection(locale);
            }
        }
        // update the application resources object
        resources.updateConfiguration(config1, dm);
    }
}
