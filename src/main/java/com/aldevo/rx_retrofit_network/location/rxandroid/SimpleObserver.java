/*
 * Base observer that subscribers extend by implementing onResult. It records the subscription and
 * can register it in a CompositeDisposable, so the owner can cancel many at once. Each item goes
 * to onResult, and each error becomes a short toast.
 */
package com.aldevo.rx_retrofit_network.location.rxandroid;

import android.text.TextUtils;
import android.widget.Toast;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.factory.NetWorkErrorFactory;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Desc：通用的Rx回调
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    private CompositeDisposable compositeDisposable;
    protected Disposable disposable;

    public SimpleObserver() {
        this(null);
    }

    public SimpleObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        try {
            // A composite that is already disposed is skipped; the subscription is then reachable
            // only through the disposable field.
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                compositeDisposable.add(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(T result) {
        onResult(result);
    }

    @Override
    public void onError(Throwable e) {
        // NetWorkErrorFactory maps the throwable to display text, and an empty result shows
        // nothing.
        String errorMessage = NetWorkErrorFactory.getErrorMessage(e);
        showError(e, errorMessage);
    }

    /**
     * Completion needs no handling, because results arrive only through onResult.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 正确的处理结果
     */
    public abstract void onResult(@NonNull T result);

    /**
     * 错误信息处理
     *
     * @param message 错误信息
     */
    @Deprecated
    public void showError(Throwable throwable, String message) {
        if (!TextUtils.isEmpty(message)) {
            // Uses the application context from NetWorkManager, so no activity is needed to show
            // the toast.
            Toast.makeText(NetWorkManager.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
