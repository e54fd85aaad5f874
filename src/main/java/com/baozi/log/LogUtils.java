/*
 * Assembles analytics records from three kinds of maps: a device and app header captured once,
 * body events holding action ac, timestamp et and data d, and helper data maps for items, orders
 * and commodities. LogUtils.Builder is a lazily created singleton that owns one header map and one
 * body list, and build() binds both to the single static model, so every record shares these
 * objects. init must run first, because creating the builder reads the stored Application.
 */
package com.baozi.log;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.utils.Utils;
import com.example.lib_common_util.utils.log.InternetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUtils {

    // 这里不需要置为空
    private static Application application;

    /**
     * The one LogModel that every build() returns; a caller holding a reference sees it change on
     * the next build.
     */
    private static LogModel model = new LogModel();

    private LogUtils() {

    }

    /**
     * Must be called before the first Builder.getInstance(); otherwise the builder's constructor
     * throws NullPointerException from buildDeviceInfo.
     */
    public static void init(Application application) {
        LogUtils.application = application;
    }

    /**
     * Called only from the Builder constructor, so the keys that build() does not refresh keep
     * their first values, among them screen h and w, sv, s, m, uuid and z.
     */
    private static Map<String, Object> buildDeviceInfo() {
        if (application == null) {
            throw new NullPointerException("you must invoke initLogUtils in your application before");
        }
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        Map<String, Object> map = new HashMap<>();
        map.put("k", "YOUR_APP_KEY");

        String version_name = "3.3.5";
        map.put("v", version_name);

        map.put("pkg", "com.example.app");


        String channelName = "google";
        String channelV = "";

        // With channelName google, c is Google Play; preinstall would give zp, and any other name
        // leaves c empty.
        if (TextUtils.equals(channelName, "google")) {
            channelV = "Google Play";
        } else if (TextUtils.equals(channelName, "preinstall")) {
            channelV = "zp";
        }
        map.put("c", channelV);

        // app 的来源
        map.put("f", "Launch");
        map.put("u", AppInfoUtils.getUserId());
        map.put("login", AppInfoUtils.getLoginSource());

        map.put("online", "0");

        map.put("lau", AppInfoUtils.getSystemLanguage());
        map.put("aLau", AppInfoUtils.getDefaultLanguageId());
        map.put("o", 0);
        map.put("sv", Build.VERSION.RELEASE);
        map.put("s", Build.VERSION.SDK_INT);
        map.put("imsi", "");
        map.put("uuid", AppInfoUtils.getAdvertisingId(application));
        map.put("imei", "");
        map.put("m", Build.BRAND + " " + Build.MODEL);
        map.put("h", size.y);
        map.put("w", size.x);
        map.put("l", InternetUtil.getNetworkType(application));
        map.put("z", Utils.getTimeZoneName());
        map.put("ss", System.currentTimeMillis());
        map.put("t", "");
        return map;
    }


    /**
     * d is always a new empty map, so the event carries an empty data object rather than none.
     */
    public static Map<String, Object> buildEvent(String ac) {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", "");
        params.put("ac", ac);
        params.put("et", System.currentTimeMillis());
        params.put("d", new HashMap<String, String>());
        return params;
    }

    /**
     * dataMap is stored by reference, so changes made to it before serialization show in the
     * record; a null dataMap leaves d null.
     */
    public static Map<String, Object> buildEventWithData(String ac, Map<String, Object> dataMap) {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", "");
        params.put("ac", ac);
        params.put("et", System.currentTimeMillis());
        params.put("d", dataMap);
        return params;
    }

    public static Map<String, Object> buildItem(String id) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("status", 0);
        return item;
    }

    public static Map<String, Object> buildOrder(String orderNumber, List<Map<String, String>> skus) {
        Map<String, Object> odMap = new HashMap<>();
        odMap.put("o_num", orderNumber);
        odMap.put("sku", skus);
        Map<String, Object> orderMap = new HashMap<>();
        orderMap.put("od", odMap);
        return orderMap;
    }

    /**
     * String.valueOf turns the amount into text, so 12.5 gives 12.5 and 10 gives 10.0.
     */
    public static Map<String, Object> buildOrderWithAmount(String orderNumber, double amount, List<Map<String, String>> skus) {
        Map<String, Object> odMap = new HashMap<>();
        odMap.put("o_num", orderNumber);
        odMap.put("sku", skus);
        odMap.put("oa", String.valueOf(amount));
        Map<String, Object> orderMap = new HashMap<>();
        orderMap.put("od", odMap);
        return orderMap;
    }

    public static Map<String, Object> buildCommodityParams(int commodityId,
                                                           String pagePath,
                                                           Integer skuId,
                                                           double cma,
                                                           Integer productNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("cm_id", String.valueOf(commodityId));
        params.put("ps", pagePath);

        // A null skuId is sent as an empty string, so sku_id is always present.
        if (skuId != null) {
            params.put("sku_id", String.valueOf(skuId));
        } else {
            params.put("sku_id", "");
        }

        // -1 marks a missing price: cma -1 gives an empty string, while 9.9 gives 9.9.
        if (cma != -1){
            params.put("cma",String.valueOf(cma));
        }else {
            params.put("cma","");
        }

        // Unlike sku_id, a null productNumber leaves p_num out of the map entirely.
        if (productNumber != null) {
            params.put("p_num", String.valueOf(productNumber));
        }
        params.put("cy", String.valueOf(AppInfoUtils.getDefaultCoinId()));
        return params;
    }

    /**
     * Chained setters return the singleton instance, which is this same object. Everything set on
     * it, type included, persists between records, so a later build that skips setType reuses the
     * previous type.
     */
    public static class Builder {

        private static volatile Builder instance;

        private String type;
        private List<Map<String, Object>> body;
        private Map<String, Object> info;

        private Builder() {
            info = LogUtils.buildDeviceInfo();
            body = new ArrayList<>();
        }

        /**
         * Double-checked locking on a volatile field ensures only one builder is created, even
         * when threads race on the first call.
         */
        public static Builder getInstance() {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null) {
                        instance = new Builder();
                    }
                }
            }
            return instance;
        }

        public Builder setType(String type) {
            this.type = type;
            return instance;
        }

        public Builder setFrom(String from) {
            info.put("f", from);
            return instance;
        }

        public Builder setLoginStatus(int loginStatus) {
            info.put("login", loginStatus);
            return instance;
        }

        public Builder setUserId(String uId) {
            info.put("u", uId);
            return instance;
        }

        public Builder setOnline(int isOnline) {
            info.put("online", isOnline);
            return instance;
        }

        /**
         * Clears the list first, so the record holds at most this one event; a null data leaves
         * the body empty.
         */
        public Builder setBody(Map<String, Object> data) {
            body.clear();
            if (data != null) {
                body.add(data);
            }
            return instance;
        }

        /**
         * Appends without clearing, so events from earlier records stay unless setBody runs in
         * between.
         */
        public Builder addBody(Map<String, Object> data) {
            body.add(data);
            return instance;
        }

        /**
         * Throws NullPointerException when type is null or empty, then refreshes timestamp ss,
         * network l, language aLau, login and u before binding type, header and body to the shared
         * model.
         */
        public LogModel build() {
            if (TextUtils.isEmpty(type)) {
                throw new NullPointerException("type不能为null or empty");
            }

            info.put("ss", System.currentTimeMillis());
            info.put("l", InternetUtil.getNetworkType(application));
            info.put("aLau", AppInfoUtils.getDefaultLanguageId());

            info.put("login", AppInfoUtils.getLoginSource());
            info.put("u", AppInfoUtils.getUserId());

            // The model receives the builder's own map and list, not copies, so later setter calls
            // also change a model already returned.
            model.setT(type);
            model.setHe(info);
            model.setBu(body);
            return model;
        }
    }
}
