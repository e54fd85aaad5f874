/*
 * Switches the app's locale from a language code and a selection mode. changeLanguage rewrites the
 * current Resources configuration in place; wrapContext returns a new Context built with that
 * locale, on API 24 and up. Both paths resolve the Locale through getLocale, so a given language
 * and mode yield the same locale either way. On older releases wrapContext hands back its argument
 * untouched and applies no locale.
 */
package com.example.lib_common_util.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class SwitchLanguageUtils {

    /**
     * language 语种参数 mode 选择方式，默认英文
     * mode = 1   -> 英文
     * mode = 3   -> 在所有可用语种中找第一个与 language 相同的，没有就默认英文
     * mode = 4   -> 在所有可用语种中找最后一个与 language 相同的，没有就默认英文
     * 其他 mode  -> 英文
     */
    public static void changeLanguage(Context context, String language, int mode) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Mode 1, and any mode other than 3 or 4, ends up as Locale.US; see getLocale for how
        // modes 3 and 4 search.
        Locale targetLocale = getLocale(language, mode);

        // 更新Locale对于Context的影响
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // 更新RTL布局方向
        configuration.setLayoutDirection(targetLocale);
        // 重新设置getResources()获取的内容
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @param mode 语言语种模式  1->英文  3->第一个匹配  4->最后一个匹配
     */
    private static Locale getLocale(String language, int mode) {
        Locale targetLocale = Locale.US;
        // Mode 1 returns US at once. Every other mode falls through to the scan, but only 3 and 4
        // can pick a locale there, so mode 2 scans the whole list and still returns Locale.US.
        switch (mode) {
            case 1:  //固定英文
                targetLocale = Locale.US;
                break;
            case 4:  //在所有可用语种中查找
            default:
                Locale[] locales = Locale.getAvailableLocales();
                for (Locale locale : locales) {
                    // Mode 3 returns the first available locale whose language code equals
                    // language, e.g. the first "fr" entry. Mode 4 keeps overwriting targetLocale,
                    // so the last match wins. With no match, both modes keep Locale.US.
                    if (TextUtils.equals(locale.getLanguage(), language) && mode == 3) {
                        return locale;
                    }
                    if (TextUtils.equals(locale.getLanguage(), language) && mode == 4) {
                        targetLocale = locale;
                    }
                }
        }
        return targetLocale;
    }

    public static Context wrapContext(Context context, String language, int mode) {
        // Below API 24 no locale is applied here and the given context comes back as is.
        if (Build.VERSION.SDK_INT >= 24) {
            context = createLocaleContext(context, language, mode);
        }
        return context;
    }

    @TargetApi(24)
    private static Context createLocaleContext(Context context, String language, int mode) {
        Resources resources = context.getResources();
        Locale targetLocale = getLocale(language, mode);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(targetLocale);
        // A one-entry LocaleList is set as well, so code that reads getLocales() sees only the
        // target locale and not the device's list.
        configuration.setLocales(new LocaleList(targetLocale));
        return context.createConfigurationContext(configuration);
    }
}
