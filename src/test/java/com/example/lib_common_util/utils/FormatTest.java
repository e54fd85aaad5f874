/*
 * Checks the shared formatting helpers for prices and times. Each test changes the JVM default
 * locale or time zone to pin down the output. The defaults are captured when the test object is
 * created and put back in @After, so the changes do not leak into other tests.
 */
package com.example.lib_common_util.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.example.lib_common_util.AppUtils;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Prices and times as the pages show them and as payment requests and the server take them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatTest {

    /**
     * Captured at construction, before any test body changes the defaults.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restore() {
        Locale.setDefault(deviceLocale);
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void pricesHaveTwoDecimalsInAsciiDigitsWhateverTheLanguage() {
        // The PayPal amount is this text, so an Arabic locale must not change the digits.
        Locale.setDefault(new Locale("ar"));
        assertEquals("1234.50", AppUtils.formatPrice(new BigDecimal("1234.5")));
        // The expected "2.35" shows the double overload rounds to two places with the last digit
        // going up here.
        assertEquals("2.35", AppUtils.formatPrice(2.345));
        assertEquals("19.00", AppUtils.formatPrice(19));
        // A null price is formatted as zero, not rejected.
        assertEquals("0.00", AppUtils.formatPrice(null));
    }

    @Test
    public void timesInTheirPatternsAndDatesAsTheServerStoresThem() {
        // The overloads without a zone argument use the default zone, so it is fixed to UTC to
        // make the expected strings hold on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        long millis = 1526299500000L; // 2018-05-14 12:05 UTC
        assertEquals("14/05/2018 12:05", AppUtils.formatTime(millis, ""));
        // The overload taking a TimeZone formats in that zone instead of the default.
        assertEquals("14/05", AppUtils.formatTime(millis, "dd/MM", TimeZone.getTimeZone("UTC")));
        // formatTimestamp gives year-month-day with dashes, while DateUtils.formatDate gives
        // day/month/year with slashes.
        assertEquals("2018-05-14", AppUtils.formatTimestamp(millis));
        assertEquals("14/05/2018", DateUtils.formatDate(millis));
        assertEquals("12:05", DateUtils.formatTime(millis));
    }
}
