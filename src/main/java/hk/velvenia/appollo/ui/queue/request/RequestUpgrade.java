/*
 * Fetches the latest app version info as a queue step. requestData delegates to fetchUpgrade.
 * While the activity is valid, fetchUpgrade posts to the version endpoint, parses the JSON into
 * AppInfo and reports it through onSuccess, or through onFailure on error. The method itself
 * returns BaseRequest's requestData result cast to AppInfo, not the reply.
 */
package hk.velvenia.appollo.ui.queue.request;

import android.app.Activity;

import com.baozi.location.JApiImpl;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;

import hk.velvenia.appollo.bean.app.AppInfo;
import hk.velvenia.appollo.common.queue.action.request.BaseRequest;

/**
 * 请求获取升级信息
 */
public class RequestUpgrade extends BaseRequest {

    @Override
    protected Object requestData(Activity activity) {
        return fetchUpgrade(activity);
    }

    /**
     * 获取升级信息
     */
    protected AppInfo fetchUpgrade(Activity activity) {
        // An invalid activity skips the network call entirely, so neither callback method fires
        // from here.
        if (isActivityValid(activity)) {
            JApiImpl.getApi().basePost("apkVersion/getLatestVersion",SimpleParams.create())
                    .compose(new JsonParesTransformer<AppInfo>(AppInfo.class))
                    .subscribe(new SimpleObserver<AppInfo>() {
                        @Override
                        public void onResult(AppInfo result) {
                            getCallback().onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getCallback().onFailure();
                        }
                    });
        }
        return (AppInfo) super.requestData(activity);
    }

}
