/*
 * Holds the network layer's settings in static fields. These cover the application, timeout, debug
 * flag, interceptors, exception listener, API callback and encode/decode keys. Other code reads
 * them through the static getters. init records the application and timeout and passes the base
 * URL to RetrofitUtil. Until a setter runs, each field stays null, 0 or false.
 */
package com.aldevo.rx_retrofit_network;

import android.app.Application;

import com.aldevo.rx_retrofit_network.factory.EncodeDecodeKey;
import com.aldevo.rx_retrofit_network.location.APICallBack;
import com.aldevo.rx_retrofit_network.location.onExceptionListener;
import com.aldevo.rx_retrofit_network.location.retrofit.RetrofitUtil;

import java.util.HashSet;

import okhttp3.Interceptor;

public final class NetWorkManager {

    //不对外提供构造方法
    private NetWorkManager() {
    }

    private static String encodeKey;

    private static String decodeKey;

    private static boolean debugEnabled;

    private static int timeout;

    private static Application application;

    /**
     * A HashSet ignores an interceptor equal to one already added, and it keeps no insertion
     * order.
     */
    public static HashSet<Interceptor> interceptors = new HashSet<>();

    private static onExceptionListener exceptionListener;

    private static APICallBack apiCallBack;

    public static void init(String baseUrl, int timeout, Application application) {
        NetWorkManager.application = application;
        NetWorkManager.timeout = timeout;
        // Fields are assigned before RetrofitUtil.init, so they are already in place if that setup
        // reads them.
        RetrofitUtil.init(baseUrl, application);
    }

    public static void setEncodeDecodeKeys(String encodeKey, String decodeKey) {
        NetWorkManager.encodeKey = encodeKey;
        NetWorkManager.decodeKey = decodeKey;
    }

    public static void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void setExceptionListener(onExceptionListener exceptionListener) {
        NetWorkManager.exceptionListener = exceptionListener;
    }

    public static onExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public static void setApiCallBack(APICallBack callBack) {
        apiCallBack = callBack;
    }

    public static APICallBack getApiCallBack() {
        return apiCallBack;
    }

    private static class Instance {
        /**
         * Built the first time getEncodeDecodeKey is called, from the keys held at that moment.
         * setEncodeDecodeKeys must therefore run before that first call; later key changes do not
         * reach the object.
         */
        private static EncodeDecodeKey instance = createInstance();

        private static EncodeDecodeKey createInstance() {
            return new EncodeDecodeKey(encodeKey, decodeKey);
        }
    }

    public static EncodeDecodeKey getEncodeDecodeKey() {
        return Instance.instance;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        NetWorkManager.debugEnabled = debugEnabled;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static Application getApplication() {
        return application;
    }
}
