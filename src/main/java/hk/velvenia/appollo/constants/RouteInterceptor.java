/*
 * Intercepts router navigation and takes over any route whose URI host is skybayapp. It checks a
 * signature in the query string, decodes the payload and starts a new navigation to the URI path,
 * with the decoded fields as string extras. For that host the original navigation is always
 * interrupted, whether or not the signature matched. Every other host, and any postcard with no
 * URI, continues unchanged.
 */
package hk.velvenia.appollo.constants;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.lib_common_util.utils.RxEncodeTool;
import com.example.lib_common_util.utils.RxEncryptTool;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import hk.velvenia.appollo.bean.app.SkyBayAppParamsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Priority sets this interceptor's place among the others the router runs.
 */
@Interceptor(priority = 8, name = "skybayapp拦截器")
public class RouteInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onContinue(postcard);
            return;
        }
        switch (uri.getHost()) {
            case "skybayapp":
                handleSkybayUrl(uri);
                callback.onInterrupt(new RuntimeException("skybayapp route handled"));
                break;
            default:
                callback.onContinue(postcard);
                break;
        }
    }

    private void handleSkybayUrl(Uri uri) {
        try {
            String content = uri.getQueryParameter("Content");
            // The computed digest is lower-cased before the comparison, so SecretKey only matches
            // when it is sent in lower case.
            String secretKey = uri.getQueryParameter("SecretKey");

            // Only route when the signature over host, time and content matches the given key
            if (RxEncryptTool.encryptToString("skybayapp" + uri.getQueryParameter("Time") + URLEncoder.encode(content, "UTF-8"))
                    .toLowerCase().equals(secretKey)) {
                // The payload is decoded with RxEncodeTool and parsed from UTF-8 JSON into
                // SkyBayAppParamsBean.
                SkyBayAppParamsBean appParamsBean = JSONFactory.fromJson(new String(RxEncodeTool.decodeToBytes(content), "UTF-8"),
                        SkyBayAppParamsBean.class);
                // The target is built from the URI path, so that path has to be a registered
                // route. The bean's fields go out as extras named url, content, id and
                // AuxiliaryContent.
                ARouter.getInstance()
                        .build(uri.getPath())
                        .withString("url", appParamsBean.getURL())
                        .withString("content", appParamsBean.getContent())
                        .withString("id", appParamsBean.getID())
                        .withString("AuxiliaryContent", appParamsBean.getAuxiliaryContent())
                        .navigation();
            }
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught here; a signature mismatch just returns
            // without navigating.
            e.printStackTrace();
        }
    }

    /**
     * Needs no setup, since the interceptor keeps no state.
     */
    @Override
    public void init(Context context) {

    }
}
