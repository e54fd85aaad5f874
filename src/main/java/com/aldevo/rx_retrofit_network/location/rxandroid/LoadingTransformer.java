/*
 * Ties a loading indicator to a stream's lifetime: show is called when a subscriber subscribes,
 * and hide is called once the stream completes, fails or is disposed. Items pass through unchanged
 * and are observed on the main thread.
 */
package com.aldevo.rx_retrofit_network.location.rxandroid;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 描述： 订阅时显示加载状态，结束时隐藏
 */
public class LoadingTransformer<T> implements ObservableTransformer<T, T> {
    private ILoading loading;

    public LoadingTransformer(@NonNull ILoading loading) {
        this.loading = loading;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> observable) {
        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> loading.show())
                .doFinally(() -> loading.hide());
    }

    public interface ILoading {
        void show();
        void hide();
    }
}
