/*
 * Pins the numeric codes of GoodsStatus, DefaultCoin and Language, and the symbol and layout
 * strings of DefaultCoin. It also checks how AppUtils.isRtl() combines the isEnglish flag with the
 * default Locale. The default locale and the isEnglish flag are global, so the test saves them and
 * restores them after each test.
 */
package com.baozi.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.lib_common_util.AppUtils;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The codes the server and the app agree on; the shop server answers with the same numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnumCodesTest {

    /**
     * Read when the test instance is created, which is before any test changes the default.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
        // Resets the flag the RTL test turns off, even if an assertion fails first.
        AppUtils.setIsEnglish(true);
    }

    @Test
    public void goodsStatusCodesAsTheServerSendsThem() {
        // The codes run 0 to 4 in declaration order; a JSON activityStatus of 2 means SPECIAL, as
        // JObserverTest relies on.
        assertEquals(0, GoodsStatus.ORIGIN.getStatusCode());
        assertEquals(1, GoodsStatus.ACTIVE.getStatusCode());
        assertEquals(2, GoodsStatus.SPECIAL.getStatusCode());
        assertEquals(3, GoodsStatus.PAUSE.getStatusCode());
        assertEquals(4, GoodsStatus.STOP.getStatusCode());
    }

    @Test
    public void defaultCoinIsTheRiyalWithItsSymbolBeforeTheAmount() {
        assertEquals(1, DefaultCoin.SAR.getId());
        assertEquals("SAR", DefaultCoin.SAR.getSymbol());
        // "Left" is the layout string for SAR, read as the symbol placed before the amount.
        assertEquals("Left", DefaultCoin.SAR.getLayout());
    }

    @Test
    public void languageIdsAndTheLocalesTheAppSwitchesTo() {
        assertEquals(1, Language.EN.getLanguageId());
        assertEquals(2, Language.AR.getLanguageId());
        assertEquals(3, Language.FA.getLanguageId());
        assertEquals(4, Language.CN.getLanguageId());
        // The app matches these against Locale.getLanguage() of the device and available locales.
        for (Language language : Language.values()) {
            // new Locale(...).getLanguage() returns the code unchanged only if it is already in
            // the form the platform reports, so a match against the device language can succeed.
            assertEquals(language.getLanguage(), new Locale(language.getLanguage()).getLanguage());
        }

        // Arabic and Persian pages mirror; English ones never do.
        AppUtils.setIsEnglish(false);
        Locale.setDefault(new Locale(Language.AR.getLanguage()));
        assertTrue(AppUtils.isRtl());
        Locale.setDefault(new Locale(Language.FA.getLanguage()));
        assertTrue(AppUtils.isRtl());
        Locale.setDefault(new Locale(Language.CN.getLanguage()));
        assertFalse(AppUtils.isRtl());
        // With isEnglish on, even an Arabic default locale gives no mirroring.
        AppUtils.setIsEnglish(true);
        Locale.setDefault(new Locale(Language.AR.getLanguage()));
        assertFalse(AppUtils.isRtl());
    }
}
