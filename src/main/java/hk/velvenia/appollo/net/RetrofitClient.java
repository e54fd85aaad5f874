/*
 * Builds one shared Retrofit service for the app's API on first use. getService calls
 * createRetrofit once, and both methods use double-checked locking on the class. Only the
 * application passed on the first call is used; later arguments are ignored.
 */
package hk.velvenia.appollo.net;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.BuildConfig;
import hk.velvenia.appollo.net.converter.NullOnEmptyConverterFactory;
import hk.velvenia.appollo.net.interceptor.CommonParamsInterceptor;
import hk.velvenia.appollo.net.interceptor.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static RetrofitService service;

    private static Retrofit createRetrofit(BaseApplication application) {

        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Interceptors run in the order they are added, so CommonParamsInterceptor
                    // handles each request before LogInterceptor does.
                    builder.addInterceptor(new CommonParamsInterceptor(application));
                    builder.addInterceptor(new LogInterceptor());
                    // Connecting, reading and writing each time out after 30 seconds.
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    builder.readTimeout(30, TimeUnit.SECONDS);
                    builder.writeTimeout(30, TimeUnit.SECONDS);

                    OkHttpClient okClient = builder.build();
                    // The base URL joins BASE_URL and API_PATH from the build config.
                    // NullOnEmptyConverterFactory is registered first, so Retrofit asks it before
                    // Gson for each body.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BuildConfig.BASE_URL + BuildConfig.API_PATH)
                            .addConverterFactory(new NullOnEmptyConverterFactory())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okClient)
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static RetrofitService getService(BaseApplication application) {
        if (service == null) {
            synchronized (RetrofitClient.class) {
                if (service == null) {
                    // The lock on the same class is reentrant, so calling createRetrofit inside it
                    // cannot deadlock.
                    final Retrofit retrofit = createRetrofit(application);
                    service = retrofit.create(RetrofitService.class);
                }
            }
        }
        return service;
    }
}
