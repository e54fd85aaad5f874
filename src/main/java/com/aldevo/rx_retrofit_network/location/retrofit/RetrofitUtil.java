/*
 * Builds and holds one shared Retrofit instance over an OkHttp client that has a disk cache, a
 * cache-header interceptor and the global interceptors, and hands out cached service proxies from
 * it. init sets the base URL and application, rebuilds the Retrofit and clears the proxy cache. It
 * must run before getRetrofit or createService, because building the client reads both fields.
 * Static helpers wrap numbers, strings and images as RequestBody values for multipart calls, and
 * isNetworkAvailable drives the interceptor's choice of cache policy.
 */
package com.aldevo.rx_retrofit_network.location.retrofit;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.converter.GsonConverterFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Desc: retrofit实现类
 */
public class RetrofitUtil {

    // 接口地址
    private static String baseUrl;
    /**
     * Context used for the cache directory and the connectivity checks; it stays null until init.
     */
    private static Application application;
    /**
     * Service proxies keyed by interface class. They are valid only for the current Retrofit, so
     * init clears the map.
     */
    private static final HashMap<Class, Object> serviceCache = new HashMap<>();
    /**
     * A single disk cache reused across rebuilds, so a repeated init does not open a second cache
     * on the same directory.
     */
    private static Cache httpCache;

    /**
     * Holder class whose static field is built when the class is first touched, either by
     * getRetrofit or by the assignment in init. When init touches it first, the initializer builds
     * once and init builds again, both times with the new fields.
     */
    private static class Instance {
        private static Retrofit retrofit = createRetrofit();

        private static Retrofit createRetrofit() {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    Request request = chain.request();
                    // This is an empty string when the request carries no cache directives. It
                    // decides below both whether to force the cache and which response header to
                    // write.
                    String st = request.cacheControl().toString();
                    // When offline and the request has directives, the request is switched to
                    // cache-only, so it is answered from stored responses without touching the
                    // network.
                    if (!isNetworkAvailable(application) && !TextUtils.isEmpty(st)) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }
                    String cache;
                    //如果设置完全不进行缓存
                    if (TextUtils.isEmpty(st) || st.contains("no-store")) {
                        cache = "no-store";
                    } else {
                        //如果有网络走网络
                        if (isNetworkAvailable(application)) {
                            cache = "public, max-age=" + 0;
                        } else {
                            //无网络沿用请求本身的缓存设置
                            cache = st;
                        }
                    }
                    Response originalResponse = chain.proceed(request);
                    return originalResponse.newBuilder()
                            .header("Cache-Control", cache)     //设置头
                            .removeHeader("Pragma")
                            .build();
                }

            };

            if (httpCache == null) {
                // The cache holds 10 * 1024 * 1024 bytes (10 MiB) in the app cache directory.
                httpCache = new Cache(application.getCacheDir(), 10 * 1024 * 1024);
            }
            // The same interceptor runs at two points. As a network interceptor, it rewrites
            // headers before responses are stored in the cache. As an application interceptor, it
            // makes the FORCE_CACHE swap before the cache is consulted.
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(interceptor)
                    .addInterceptor(interceptor)
                    .cache(httpCache);
            // 添加全局拦截器
            for (Interceptor interceptorStu : NetWorkManager.interceptors) {
                okHttpClient.addInterceptor(interceptorStu);
            }
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(okHttpClient.build())
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            return builder.build();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createService(Class<T> cls) {
        // The first call for an interface creates its proxy from the current Retrofit. Later calls
        // return the same object until init clears the map.
        Object o = serviceCache.get(cls);
        if (o == null) {
            o = getRetrofit().create(cls);
            serviceCache.put(cls, o);
        }
        return (T) o;
    }

    public static synchronized void init(String baseUrl, Application application) {
        // A null or empty URL leaves the previous configuration, Retrofit and proxies untouched.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        RetrofitUtil.application = application;
        RetrofitUtil.baseUrl = baseUrl;
        Instance.retrofit = Instance.createRetrofit();
        // The map is cleared after the rebuild, so later createService calls bind to the new base
        // URL.
        serviceCache.clear();
    }

    public static Retrofit getRetrofit() {
        return Instance.retrofit;
    }

    /**
     * 将int类型，填充为 RequestBody  主要用于将参数封装提交
     */
    public static RequestBody createRequestBody(int value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    /**
     * 将long类型，填充为 RequestBody
     */
    public static RequestBody createRequestBody(long value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    /**
     * 将float类型，填充为 RequestBody
     */
    public static RequestBody createRequestBody(float value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    /**
     * 将Obejct类型，填充为 RequestBody
     */
    public static RequestBody createRequestBody(Object value) {
        // String.valueOf turns null into the text "null" and any other object into its toString.
        return createRequestBody(String.valueOf(value));
    }

    /**
     * 将double类型，填充为 RequestBody
     */
    public static RequestBody createRequestBody(double value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    /**
     * 将字符串类型，填充为 RequestBody
     */
    public static RequestBody createRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 设置图片类型
     */
    protected RequestBody createRequestBody(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    /**
     * 将参数转换成 RequestBody
     */
    public static HashMap<String, RequestBody> toRequestBodyMap(HashMap<String, Object> data) {
        HashMap<String, RequestBody> requestBodys = new HashMap<>();
        for (String key : data.keySet()) {
            // data.get returns Object, so every value goes through the Object overload and is sent
            // as text/plain of its string form.
            requestBodys.put(key, createRequestBody(data.get(key)));
        }
        return requestBodys;
    }

    /**
     * 图片文件转化
     */
    public static HashMap<String, RequestBody> createFilePartMap(List<String> paths) {
        // A null list gives null, not an empty map.
        if (paths == null) {
            return null;
        }
        HashMap<String, RequestBody> params = new HashMap<>();
        int fileSize = paths.size();
        for (int i = 0; i < fileSize; i++) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // decodeFile returns null for a missing or non-image path; that path is left out.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
            if (bitmap == null) continue;
            // Each image is re-encoded as PNG in memory, so the uploaded bytes are PNG whatever
            // the original file format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            // The bitmap was decoded here, so it is recycled once its bytes have been copied.
            bitmap.recycle();
            // The key index is the position in paths, so skipped paths leave gaps: with three
            // paths where the second fails, the keys start with file0 and file2. The embedded
            // quotes let the key close a quoted form-data name and add a filename taken from the
            // current time. Including i keeps keys distinct within one millisecond.
            params.put("file" + i + "\";filename=\"" + System.currentTimeMillis(), RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        }
        return params;
    }

    public static HashMap<String, RequestBody> createBitmapPartMap(List<Bitmap> datas) {
        if (datas == null) {
            return null;
        }
        HashMap<String, RequestBody> params = new HashMap<>();
        int fileSize = datas.size();
        for (int i = 0; i < fileSize; i++) {
            // The bitmaps belong to the caller and are not recycled here. Keys follow the same
            // scheme as createFilePartMap, without gaps.
            Bitmap bitmap = datas.get(i);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            params.put("file" + i + "\";filename=\"" + System.currentTimeMillis(), RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        }
        return params;
    }

    /**
     * 将多个文件加入到 RequestBody中
     */
    @SuppressWarnings("unused")
    private RequestBody buildMultipartBody(List<File> files, String fileKey, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String key : params.keySet()) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, params.get(key)));
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        int fileCount = files.size();
        if (fileCount == 0) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKey + "\""),
                    RequestBody.create(null, "[]"));
        }
        for (int i = 0; i < fileCount; ++i) {
            File file = files.get(i);
            //文件名 使用当前系统时间戳
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKey + "\"; fileName=\"" + System.currentTimeMillis() + "\""),
                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        return builder.build();
    }

    /**
     * Only Wi-Fi and mobile networks count, whether connected or still connecting. A missing
     * ConnectivityManager or any other network type reads as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean active = info != null && info.isConnectedOrConnecting();
            // 判断当前网络是否已经连接
            NetworkInfo info2 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean active2 = info2 != null && info2.isConnectedOrConnecting();
            result = active || active2;
        }
        return result;
    }


}
