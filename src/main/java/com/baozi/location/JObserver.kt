/*
 * Extends SimpleObserver with optional callbacks passed to the constructor, so Java code can hand
 * in lambdas instead of subclassing; @JvmOverloads gives Java the shorter constructors. onError
 * checks a fixed order: first the error consumer, then the presenter, then SimpleObserver's own
 * handling.
 */
package com.baozi.location

import com.aldevo.rx_retrofit_network.location.APIException
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver
import com.baozi.frame.JBasePresenter
import com.baozi.mvp.presenter.BasePresenter
import io.reactivex.functions.Consumer

/**
 * The observer the app subscribes its requests with. Each result goes to [onNextConsumer] and then
 * to [onSuccess]; subclasses override whichever of onNext, onResult or onSuccess they need.
 *
 * A server error (an APIException) shows the server's message as a toast. Any other failure, such
 * as no connection, goes to the presenter's netWorkError when there is a presenter and
 * [notifyNetError] is set, so its page shows it. Requests of a JBasePresenter are added to its
 * disposables, so they end when the presenter cancels its network work. An [onErrorConsumer], when
 * given, takes every failure in place of that handling.
 */
open class JObserver<T> @JvmOverloads constructor(
    private val presenter: BasePresenter<*>? = null,
    private val notifyNetError: Boolean = true,
    private val onNextConsumer: Consumer<T>? = null,
    private val onErrorConsumer: Consumer<Throwable>? = null
) : SimpleObserver<T>((presenter as? JBasePresenter<*>)?.compositeDisposable) {

    /**
     * For a presenter plus a result consumer; notifyNetError stays true.
     */
    constructor(presenter: BasePresenter<*>?, onNextConsumer: Consumer<T>?) :
            this(presenter, true, onNextConsumer)

    override fun onNext(result: T) {
        // The consumer runs before super.onNext, so it sees each result before onSuccess does.
        onNextConsumer?.accept(result)
        super.onNext(result)
    }

    override fun onResult(result: T) {
        onSuccess(result)
    }

    open fun onSuccess(result: T) {
    }

    override fun onError(e: Throwable) {
        if (onErrorConsumer != null) {
            onErrorConsumer.accept(e)
        } else if (e !is APIException && notifyNetError && presenter != null) {
            presenter.netWorkError(e)
        } else {
            super.onError(e)
        }
    }
}
