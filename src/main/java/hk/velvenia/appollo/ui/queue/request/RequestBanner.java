/*
 * Fetches the home-screen popup ad as one step of a request queue. requestData delegates to
 * fetchBanner. While the activity is valid, fetchBanner posts to the ad endpoint with empty params
 * and parses the JSON into AblAdDetail. It then passes the parsed object to the callback's
 * onSuccess, or calls onFailure on any error.
 */
package hk.velvenia.appollo.ui.queue.request;

import android.app.Activity;

import com.baozi.location.JApiImpl;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;

import hk.velvenia.appollo.bean.category.AblAdDetail;
import hk.velvenia.appollo.common.queue.action.request.BaseRequest;

/**
 * 请求首页弹窗广告
 */
@Deprecated
public class RequestBanner extends BaseRequest {

    @Override
    protected Object requestData(Activity activity) {
        return fetchBanner(activity);
    }

    protected AblAdDetail fetchBanner(Activity activity) {
        if (isActivityValid(activity)) {
            JApiImpl.getApi().basePost("noactk/ablAd/ablHomeAd",SimpleParams.create())
                    .compose(new JsonParesTransformer<AblAdDetail>(AblAdDetail.class))
                    .subscribe(new SimpleObserver<AblAdDetail>() {
                        @Override
                        public void onResult(AblAdDetail result) {
                            getCallback().onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getCallback().onFailure();
                        }
                    });
        }
        // The returned value is BaseRequest's requestData result cast to AblAdDetail, not the
        // server reply, which reaches the queue only through the callback.
        return (AblAdDetail) super.requestData(activity);
    }

}
