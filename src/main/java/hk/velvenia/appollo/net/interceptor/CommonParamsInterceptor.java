/*
 * Rewrites each outgoing OkHttp request so it carries a device id, and for POST a set of shared
 * parameters. intercept first fills phoneId lazily. A POST to the single-segment "fitness" path is
 * re-sent as "data=" plain text. Any other POST has its JSON body merged with common fields by
 * addCommonParams, which reads the body through readBodyString. Requests with any other method
 * keep their body and only gain phoneId as a query parameter.
 */
package hk.velvenia.appollo.net.interceptor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.BaseApplication;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于拦截，添加全局的公共参数
 */

public class CommonParamsInterceptor implements Interceptor {
    private BaseApplication app;
    /**
     * Cached device id, shared by every request through this interceptor; while it is empty the
     * lookup is retried on each request.
     */
    private String phoneId;

    public CommonParamsInterceptor(Context context) {
        // The context must be the BaseApplication instance itself; any other Context makes this
        // cast throw ClassCastException.
        this.app = (BaseApplication) context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        if(android.text.TextUtils.isEmpty(phoneId)){
            phoneId = Utils.getImei(app);
        }

        Request request = chain.request();
        Request newRequest;
        RequestBody body = request.body();
        // An exact, case-sensitive match on "POST", so PUT or PATCH requests fall to the
        // query-parameter branch and keep their body as it is.
        if (android.text.TextUtils.equals(request.method(), "POST") ) {

            List<String> pathList = request.url().encodedPathSegments();
            RequestBody newBody;
            // Only a path of exactly one segment matches, e.g. "/fitness"; "/fitness/x" or
            // "/api/fitness" get the common parameters.
            if(pathList != null && pathList.size() == 1
                    && pathList.get(0).equals("fitness")){
                //fitness 接口不加公共参数，原始数据以 data= 的纯文本形式发送
                newBody = RequestBody.create(MediaType.parse("text/plain"), "data="+readBodyString(body));
            }else {
                newBody = addCommonParams(body);
            }
            //添加新的参数,生成一个新的请求体
            newRequest = request.newBuilder()
                    .post(newBody)
                    .build();
        } else {
            // addEncodedQueryParameter inserts phoneId without percent-encoding it.
            HttpUrl url = request.url().newBuilder()
                    .addEncodedQueryParameter("phoneId", phoneId)
                    .build();
            newRequest = request.newBuilder().url(url).build();
        }
        return chain.proceed(newRequest);
    }

    /**
     * Serialises the body to UTF-8 text; a null body, or a write that throws IOException, yields
     * "" instead of an error.
     */
    private String readBodyString(RequestBody body) {
        String bodyStr = "";
        try {
            Buffer buffer = new Buffer();
            if (body != null)
                body.writeTo(buffer);
            bodyStr = buffer.readUtf8();
        } catch (IOException ignore) {
        }
        return bodyStr;
    }

    /**
     * 往body中添加公共参数
     */
    private RequestBody addCommonParams(RequestBody body) {
        String bodyStr = readBodyString(body);
        // If the body text is not a JSON object, the JSONObject constructor throws, and the
        // original body goes out without any common parameters.
        try {
            //1.重新设置body，添加新的参数
            JSONObject object;
            if (TextUtils.isEmpty(bodyStr)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(bodyStr);
            }
            // put replaces keys the caller already set, so a body's own phoneId or accessToken is
            // overwritten; with org.json a null value removes the key instead of storing it.
            object.put("phoneId", phoneId);
            object.put("accessToken", AppInfoUtils.getAccessToken());
            object.put("languageId", AppInfoUtils.getDefaultLanguageId() );
            object.put("coinId", AppInfoUtils.getDefaultCoinId());
            // osType, versionCode and chn are fixed literals ("0", 45 and "google"), not read at
            // run time.
            object.put("osType", "0");
            object.put("versionCode",  45);
            object.put("osVersionName", Build.VERSION.RELEASE);
            object.put("osVersionCode", Build.VERSION.SDK_INT);
            object.put("chn",  "google");
            object.put("uuid", AppInfoUtils.getAdvertisingId(app));
            object.put("baseCountryId", AppInfoUtils.getDefaultCountryId());
            // The new body keeps the original content type; e.g. {"a":1} becomes an object with
            // "a" plus the eleven keys added above.
            return RequestBody.create(body.contentType(), object.toString());
        } catch (JSONException ignore) {
        }
        return body;
    }
}
