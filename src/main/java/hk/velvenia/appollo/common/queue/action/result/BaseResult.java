/*
 * Base of a step's result. AsyncAction.onSuccess passes the data to onResult, which is empty by
 * default. A subclass must call next, hold or stop on the callback, or the queue stays at this
 * step.
 */
package hk.velvenia.appollo.common.queue.action.result;

import android.app.Activity;

import hk.velvenia.appollo.common.queue.AsyncAction;

/** Handles the answer of a start-up step, and tells the queue through the callback how to go on. */
public abstract class BaseResult<T> {

    private AsyncAction callback;

    public void setCallback(AsyncAction callback) {
        this.callback = callback;
    }

    protected AsyncAction getCallback() {
        return callback;
    }

    public void onResult(Activity activity, T data) {
    }

    protected boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
