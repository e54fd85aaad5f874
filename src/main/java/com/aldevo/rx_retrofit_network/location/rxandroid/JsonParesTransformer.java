/*
 * Parses the checked data string into a single object of the given class. NetWorkTransformer does
 * the code check and data extraction, parsing happens on the computation scheduler, and delivery
 * happens on the main thread.
 */
package com.aldevo.rx_retrofit_network.location.rxandroid;

import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Desc： 将Observable<BaseResponse<String>>转换为Observable<XXXEntity　>
 */
public class JsonParesTransformer<T> implements ObservableTransformer<BaseResponse<String>, T> {
    private final Class<T> type;

    public JsonParesTransformer(Class<T> clazz) {
        this.type = clazz;
    }

    @Override
    public ObservableSource<T> apply(Observable<BaseResponse<String>> isSuccess) {
        return isSuccess.compose(new NetWorkTransformer<String>())
                .observeOn(Schedulers.computation())
                .flatMap(s -> Observable.just(JSONFactory.fromJson("".equals(s) ? "{}" : s, type)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
