/*
 * Groups static helpers with no shared state. They cover screen size and dp-to-pixel conversion,
 * linear range mapping and clamping, and color brightness scaling. They also size folders
 * recursively, format byte counts, and run regex checks for e-mail, single special characters and
 * IPv4 text. Others read assets, sniff image types, and query network, storage and device details,
 * plus window alpha. Each method works only from its arguments, system services and build
 * constants; only getFolderSize calls itself.
 */
package com.example.lib_common_util.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private Utils() {
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // getSize reports the display size as the system gives it to the app, which may leave out
        // system bars.
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    /**
     * 按 xdpi 把 dp 转化成 px
     *
     * @param context 上下文
     * @param dp      dp
     * @return px
     */
    public static int dpToPx(Context context, int dp) {
        // This scales by the physical horizontal dpi, not the logical density. With xdpi 320 and
        // DENSITY_DEFAULT 160, 10 dp gives round(2 * 10) = 20 px. Results can differ from dipToPx
        // on the same device.
        return Math.round((context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * dp);
    }


    public static int dipToPx(Context context, float dipValue) {
        // Uses the logical density from DisplayMetrics and rounds to the nearest int; dipToPxFloat
        // is the unrounded form.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * 把 value 从 [fromLow, fromHigh] 线性映射到 [toLow, toHigh]
     *
     * @param value 待映射的值
     * @return 映射后的值
     */
    public static double mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // Example: value 5 in [0, 10] mapped to [0, 100] gives 0 + 5 / 10 * 100 = 50. Values
        // outside the source range extrapolate. When fromLow equals fromHigh the division by zero
        // gives Infinity or NaN instead of throwing.
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }

    /**
     * 通过规定最大值,最小值 把value限定在min,max区间内
     *
     * @param value param
     * @param min   最小值
     * @param max   最大值
     * @return 限定后的值
     */
    public static double clamp(double value, double min, double max) {
        // max is applied last, so if min is greater than max the result is always max. Example:
        // clamp(5, 0, 3) = 3.
        return Math.min(Math.max(value, min), max);
    }

    /**
     * 按系数调整颜色的亮度(HSV 中的 V)
     *
     * @param colorWidth  颜色值
     * @param borderWidth 亮度系数
     * @return 返回color值
     */
    public static int darkenColor(int colorWidth, float borderWidth) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorWidth, hsv);
        // Only V (brightness) is scaled: a factor below 1 darkens, and 0.8 turns V 1.0 into 0.8.
        // HSVToColor(float[]) returns an opaque color, so any alpha in the input is dropped.
        hsv[2] *= borderWidth;
        return Color.HSVToColor(hsv);
    }

    /**
     * 利用递归函数获取文件夹大小
     *
     * @param f 文件夹
     * @return 字节数
     * @throws Exception
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable folder. The loop then
            // throws, the throw is caught, and the size gathered so far (0 here) is returned, so
            // callers never see the declared exception.
            File flist[] = f.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    // Subfolder totals come from the recursive call. A subfolder that fails adds
                    // only what it had counted before the failure.
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 时区
     */
    public static String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // false asks for the standard-time name even while daylight time is in effect; SHORT gives
        // an abbreviation.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * android_id
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 用于匹配简单的邮箱
     */
    public static boolean isEmail(String email) {
        // Surrounding whitespace is allowed. The local part starts with word characters, and the
        // domain must end in a dot plus letters, so "a.b@x-y.com" matches but "a@b" does not.
        String regex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(email).matches();
    }

    /**
     * 用于匹配特殊字符
     */
    public static boolean isSpecialChar(String text) {
        // Anchored to a single character class, this is true only for a one-character string from
        // the listed symbols: "#" matches, "##" and "" do not.
        Pattern pattern = Pattern.compile("^[\\[\\]}{#\u066a$\u20ac\u2022\ufdfc><~|_=+*^%\u061f?]$");
        return pattern.matcher(text).find();
    }

    /**
     * 正则表达式工具类，判断字符串中是否能找到匹配
     *
     * @param regex  String
     * @param vagues String
     * @return boolean
     */
    public static boolean regexFind(String regex, String vagues) {
        // The pattern is compiled on every call, and find succeeds on a match anywhere in vagues,
        // not only a full match.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(vagues);
        return m.find();
    }

    public static boolean isIpAddress(String ipText) {
        if (ipText.length() < 7 || ipText.length() > 15 || "".equals(ipText)) {
            return false;
        }
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        return pattern.matcher(ipText).matches();
    }

    /**
     * 读取asset内的text文本内容
     */
    public static String readAssetFileAsString(Context context, String filename) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(filename), "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks. If opening or reading fails, the
                // text read so far comes back, which is empty when the asset is missing.
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 将文件大小转换为指定格式
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        double fileKSize = fileS / 1024;
        if (fileKSize < 1) {
            // Below 1024 the raw double is printed, so 500 gives "500.0Byte" with no rounding.
            fileSizeString = fileS + "Byte";
        } else {
            double fileM = fileKSize / 1024;
            if (fileM < 1) {
                // setScale(2, 4) rounds half up to two decimals. Example: 1536 bytes is 1.5 KB and
                // gives "1.50KB". Each larger unit divides by 1024 again.
                fileSizeString = new BigDecimal(Double.toString(fileKSize)).setScale(2, 4).toPlainString() + "KB";
            } else {
                double fileG = fileM / 1024;
                if (fileG < 1) {
                    fileSizeString = new BigDecimal(Double.toString(fileM)).setScale(2, 4).toPlainString() + "MB";
                } else {
                    double fileT = fileG / 1024;
                    if (fileT < 1) {
                        fileSizeString = new BigDecimal(Double.toString(fileG)).setScale(2, 4).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(fileT).setScale(2, 4).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    public static String getImageExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read and no bitmap is allocated; outMimeType
        // stays null if the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;

        String ext = ".jpg";
        try {
            if (!TextUtils.isEmpty(mime)) {
                // Only a GIF gives ".gif"; PNG, WebP and unreadable files all fall back to ".jpg".
                // A MIME string shorter than "image/" makes substring throw, the throw is caught,
                // and ".jpg" is kept.
                String type = mime.substring("image/".length(), mime.length());
                if ("gif".equals(type)) {
                    ext = ".gif";
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * @return true if SDCard is mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ? true : false;
    }

    public static HashMap<String, Object> getDeviceInfo(Context context) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            String Manufacturer = Build.MANUFACTURER;
            String Brand = Build.BRAND;
            String Model = Build.MODEL;
            String version = Build.VERSION.RELEASE;

            // Manufacturer, brand and model are joined with single spaces into one "phone" entry.
            String phone = Manufacturer + " " + Brand + " " + Model;
            hashMap.put("phone", phone);
            hashMap.put("appVersion", "3.3.5");
            hashMap.put("osType", 0); // 0:Android
            hashMap.put("osVersion", version);
            hashMap.put("imsi", "");
            hashMap.put("imei", "");
        } catch (Exception e) {
        }
        return hashMap;
    }

    public static String getLanguageCode(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale currentLocale = null;
        // From Android N the first entry of the locale list is used; older releases read the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = config.getLocales().get(0);
        } else {
            currentLocale = config.locale;
        }
        // Only the language part is returned, e.g. "en" for en_US.
        return currentLocale.getLanguage();
    }

    public static String getImsi(Context context) {
        return "";
    }


    public static String getImei(Context context) {
        return "";
    }

    /**
     * 是否联网
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager or any exception all give false.
        if (context != null) {
            try {
                // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    // 获取网络连接管理的对象
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    // Reports true only when there is an active network that is connected and in
                    // the CONNECTED state.
                    if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置透明度
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // The brand check is case-sensitive. On that brand, alpha 1 removes the dim-behind flag
        // and any other value adds it.
        if (Build.BRAND.equals("Huawei")) {
            if (alpha == 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // The alpha and flag changes take effect only after the attributes are set back on the
        // window.
        window.setAttributes(params);
    }

    /**
     * 逐行读取asset并拼接(不保留换行)
     *
     * @throws IOException
     */
    public static String readAssetLines(AssetManager assetManager, String fileName) throws IOException {
        InputStream inputStream = assetManager.open(fileName);
        // Uses the platform default charset, unlike the utf-8 readers, and drops line breaks. An
        // IOException from open or read reaches the caller.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder assetStringBuilder = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            assetStringBuilder.append(line);
        }
        return assetStringBuilder.toString();
    }

    /**
     * 一次性读取asset字节并按utf-8转为字符串
     *
     * @throws IOException
     */
    public static String readAssetBytesAsString(AssetManager assetManager, String fileName) throws IOException {
        InputStream inputStream = assetManager.open(fileName);
        // The buffer is sized from available() and filled by a single read, then decoded as UTF-8
        // with line breaks kept.
        int length = inputStream.available();
        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        inputStream.close();
        return new String(buffer, "utf-8");
    }

    public static float dipToPxFloat(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
