/*
 * Moves a request onto the io scheduler, bounds it with a timeout and retries, then unwraps the
 * reply. The data of a successful reply is passed on, and any other reply becomes an APIException
 * carrying its code, message and data.
 */
package com.aldevo.rx_retrofit_network.location.rxandroid;

import android.text.TextUtils;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.location.APICallBack;
import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Desc：[请求结果处理]用于处理BaseResponse<T>类型的result
 */
public class NetWorkTransformer<T> implements ObservableTransformer<BaseResponse<T>, T> {
    private static final int TIMEOUT_SECONDS = 30;
    private static final int RETRY_COUNT = 5;

    @Override
    public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
        // Each attempt may take up to 30 seconds, and retry resubscribes on any upstream error,
        // timeouts included, up to 5 more times. A silent server therefore fails after six
        // attempts, about 180 seconds. Because retry sits before map, an APIException thrown in
        // map is not retried.
        return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).retry(RETRY_COUNT)
                .map(response -> {
                    // map runs on the main thread, since it comes after observeOn.
                    int code = response.getCode();
                    // A code equal to NetWorkManager.getTimeout() counts as success; every other
                    // code takes the error path.
                    if (code == NetWorkManager.getTimeout()) {
                        return response.getData();
                    } else {
                        APICallBack apiCallBack = NetWorkManager.getApiCallBack();  // 自定义返回码
                        String message = null;
                        if (apiCallBack != null) {
                            message = apiCallBack.onResult(response.getCode(), response);
                        }
                        // An empty callback result is treated as no message.
                        if (TextUtils.isEmpty(message)) {
                            message = null;
                        }
                        // 是否显示服务端返回错误
                        message = NetWorkManager.isDebugEnabled() ? response.getMessage() : message;
                        throw new APIException(code, message, response.getData());
                    }

                });
    }
}
