/*
 * Base of a step's request. run calls requestData only when shouldRequest allows it, which by
 * default is while the activity exists and is neither finishing nor destroyed. Subclasses start
 * the asking there and report through the callback.
 */
package hk.velvenia.appollo.common.queue.action.request;

import android.app.Activity;

import hk.velvenia.appollo.common.queue.AsyncAction;

/** The request of a start-up step: whether to ask, and the asking, whose answer goes to the callback. */
public abstract class BaseRequest {

    private AsyncAction callback;

    public void setCallback(AsyncAction callback) {
        this.callback = callback;
    }

    protected AsyncAction getCallback() {
        return callback;
    }

    /** Runs the step: asks when it should. */
    public final void run(Activity activity) {
        // When no request is made, nothing here calls the callback, so the queue stays on this
        // step.
        if (shouldRequest(activity)) {
            requestData(activity);
        }
    }

    /** A step asks only for a screen that is still there. */
    protected boolean shouldRequest(Activity activity) {
        return isActivityValid(activity);
    }

    /** Starts the request; the answer arrives through the callback, nothing is returned here. */
    protected Object requestData(Activity activity) {
        // run ignores this return value.
        return null;
    }

    /** Called when the queue passes over this step without running it. */
    public void skip(Activity activity) {
    }

    protected boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
