/*
 * Turns a stream of raw-text replies into a stream of typed lists. NetWorkTransformer checks the
 * code and extracts the data string, which is parsed on the computation scheduler as List<T> and
 * delivered on the main thread. The element class given to the constructor is wrapped in
 * ParameterTypeImpl, so the parser sees List<T> rather than the erased List.
 */
package com.aldevo.rx_retrofit_network.location.rxandroid;

import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Desc： 将Observable<BaseResponse<String>>转换为Observable<List<XXXEntity>>
 */
public class JsonArrayParesTransformer<T> implements ObservableTransformer<BaseResponse<String>, List<T>> {
    private Class<T> elementType;

    public JsonArrayParesTransformer(Class<T> cls) {
        elementType = cls;
    }

    @Override
    public ObservableSource<List<T>> apply(Observable<BaseResponse<String>> stringObservable) {
        return stringObservable.compose(new NetWorkTransformer<String>())
                .observeOn(Schedulers.computation())
                .flatMap(s -> Observable.just((List<T>) JSONFactory.fromJson("".equals(s) ? "[]" : s, new ParameterTypeImpl(List.class, new Type[]{elementType}))))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
