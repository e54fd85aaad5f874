/*
 * Stateless static helpers, apart from one process-wide language flag that isRtl reads. Prices and
 * sizes go through BigDecimal and come out as plain two-decimal strings. Times are formatted with
 * a new SimpleDateFormat in English on each call. Bitmaps are scaled to a box and then re-encoded
 * as JPEG at falling quality until they fit a byte limit.
 */
package com.example.lib_common_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatting of prices and times, resource and keyboard helpers, and the bitmap steps of an avatar
 * upload.
 */
public final class AppUtils {

    private static final String DEFAULT_TIME_PATTERN = "dd/MM/yyyy HH:mm";
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd";
    /**
     * The value is 1048576; the int product is widened to long.
     */
    private static final long BYTES_PER_MEGABYTE = 1024 * 1024;

    /**
     * Set through setIsEnglish and read by isRtl; it starts out true.
     */
    private static boolean isEnglish = true;

    private AppUtils() {
    }

    public static void setIsEnglish(boolean english) {
        isEnglish = english;
    }

    /**
     * English pages are always laid out left to right; other languages follow the locale.
     */
    public static boolean isRtl() {
        // When isEnglish is false, the answer follows only the default locale's layout direction.
        return !isEnglish
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Lollipop and later, where Material widgets and drawing apply.
     */
    public static boolean isNewApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * An amount with two decimals rounded half up, in ASCII digits without grouping whatever the
     * language, since the text also goes to payment requests: 1234.5 gives "1234.50". A null
     * amount gives "0.00".
     */
    public static String formatPrice(Number amount) {
        // The amount goes through toString, so a double of 0.1 gives 0.1 and not its binary
        // expansion.
        BigDecimal value = amount == null ? BigDecimal.ZERO : new BigDecimal(amount.toString());
        // toPlainString never uses exponent notation: 0.005 rounds to "0.01", and a null amount
        // gives "0.00".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A time in milliseconds in the given pattern, or in day/month/year and minutes when the
     * pattern is empty, in the default time zone.
     */
    public static String formatTime(long millis, String pattern) {
        return formatTime(millis, pattern, TimeZone.getDefault());
    }

    public static String formatTime(long millis, String pattern, TimeZone timeZone) {
        // A new formatter is made on every call, so no SimpleDateFormat is shared between threads.
        // Locale.ENGLISH keeps the digits and month names the same in every language.
        SimpleDateFormat format = new SimpleDateFormat(
                TextUtils.isEmpty(pattern) ? DEFAULT_TIME_PATTERN : pattern, Locale.ENGLISH);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /**
     * The date of a time in milliseconds as the server stores dates, e.g. "2018-05-14".
     */
    public static String formatTimestamp(long millis) {
        // This uses the default time zone, so the same instant can give a different day on devices
        // in other zones.
        return formatTime(millis, TIMESTAMP_PATTERN);
    }

    /**
     * A size in bytes as megabytes with two decimals.
     */
    public static String formatSize(long bytes) {
        // The division already rounds to two places, so formatPrice only prints the result:
        // 1572864 bytes gives "1.50".
        return formatPrice(BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(BYTES_PER_MEGABYTE), 2, RoundingMode.HALF_UP));
    }

    public static int getStatusBarHeight(Context context) {
        // The system's status-bar dimension is looked up by name in the android package, and a
        // lookup that finds nothing gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * The id of the named resource of the given type ("mipmap", "drawable", ...), or 0.
     */
    public static int getResourceId(Context context, String name, String type) {
        // The name is looked up in the app's own package, not in the platform's resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void showSoftInput(View view) {
        // Focus is requested first because the keyboard opens for the focused view.
        view.requestFocus();
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        // The window token identifies the view's window; a flags value of 0 asks for no special
        // behaviour.
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Scales the bitmap down to fit maxWidth x maxHeight, then lowers its JPEG quality until it
     * takes at most maxKilobytes (or the quality reaches its floor), and decodes the result.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int maxKilobytes) {
        // min with 1 prevents upscaling. For example, 2000x1000 in a 1000x1000 box gives a scale
        // of min(0.5, 1) = 0.5, so the result is 1000x500.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The quality steps from 100 down to 10, and at 10 the result is kept even when it is
        // still larger than maxKilobytes.
        while (out.size() > maxKilobytes * 1024 && quality > 10) {
            quality -= 10;
            // Each reset lets out.size() measure only the latest encoding.
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The returned bitmap is decoded from the JPEG bytes, so it carries the quality loss; its
        // size in memory is not the byte count.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
