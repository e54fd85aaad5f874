/*
 * Times each request through the rest of the OkHttp chain and uploads a log record with a short
 * path name, the wall-clock start, the duration in milliseconds and the HTTP status. A call that
 * throws is logged with code -1000 and the exception is rethrown. Requests to the single-segment
 * "fitness" path pass through without a record. A successful response also sets network
 * availability on SnackUtils.
 */
package hk.velvenia.appollo.net.interceptor;

import com.baozi.SnackUtils;
import com.baozi.log.LogManager;

import hk.velvenia.appollo.BuildConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于记录接口日志
 */

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        List<String> pathList = httpUrl.pathSegments();
        boolean bodyWithoutUrlEncode = pathList != null && pathList.size() == 1
                && pathList.get(0).equals("fitness");
        if (bodyWithoutUrlEncode) {
            return chain.proceed(request);
        }

        String pathName;
        String url = httpUrl.toString();
        // The logged name is the URL with the gate prefix cut off.
        if(url.contains("/api/gate")){
            pathName = url.substring( BuildConfig.BASE_URL.length() + "api/gate/".length() );
        }else {
            pathName = url.substring( ("https://" + httpUrl.host()).length() );
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", pathName);
        params.put("subname", "");
        // nanoTime measures the duration; currentTimeMillis supplies the wall-clock reqtime.
        long startTime = System.nanoTime();
        long reqtime = System.currentTimeMillis();
        params.put("reqtime", reqtime);
        try {
            // The duration covers downstream interceptors and the network until proceed returns,
            // not any later reading of the response body.
            Response response = chain.proceed(request);
            long endTime = System.nanoTime();
            params.put("totaltime", TimeUnit.NANOSECONDS.toMillis(endTime - startTime));
            params.put("code", response.code());
            LogManager.upload(LogManager.buildServerClientInfo(params));
            SnackUtils.INSTANCE.setNetworkAvailable(true);
            return response;
        }catch (Exception e){
            // The failure path does not touch SnackUtils, and rethrowing keeps the original
            // exception for the caller.
            long endTime = System.nanoTime();
            params.put("totaltime", TimeUnit.NANOSECONDS.toMillis(endTime - startTime));
            params.put("code", -1000);
            LogManager.upload(LogManager.buildServerClientInfo(params));
            throw e;
        }
    }



}
