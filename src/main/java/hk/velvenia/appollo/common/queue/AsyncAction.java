/*
 * Ties one BaseAction to its activity and TreeQueue. The queue calls run or skip on it. The
 * request and result call back into it: next, stop and hold steer the queue, and onSuccess passes
 * the request's data on to the result.
 */
package hk.velvenia.appollo.common.queue;

import android.app.Activity;

import hk.velvenia.appollo.common.queue.action.BaseAction;
import hk.velvenia.appollo.common.queue.action.result.BaseResult;

/**
 * One step of a {@link TreeQueue}: its request asks for data, and its result handles the answer.
 * Both tell the queue through this callback whether it moves on, holds or stops.
 */
public class AsyncAction {

    private final Activity activity;
    private final TreeQueue queue;
    private final BaseAction<?, ?> action;

    public AsyncAction(Activity activity, TreeQueue queue, BaseAction<?, ?> action) {
        this.activity = activity;
        this.queue = queue;
        this.action = action;
        // The callbacks are wired before queue.add, since add can run the request straight away.
        action.getRequest().setCallback(this);
        action.getResult().setCallback(this);
        queue.add(this);
    }

    void run() {
        action.getRequest().run(activity);
    }

    void skip() {
        action.getRequest().skip(activity);
    }

    /** Moves the queue to its next step; false, so that a request step returns it as "no request". */
    public boolean next() {
        queue.next(this);
        return false;
    }

    /** Passes over the steps left; false, as for next(). */
    public boolean stop() {
        queue.stop();
        return false;
    }

    /** Keeps the queue at this step. */
    public void hold() {
        queue.hold();
    }

    /** The request's data arrived: the result handles it. */
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        ((BaseResult<Object>) action.getResult()).onResult(activity, data);
    }

    /** The request failed: the step moves on without a result. */
    public void onFailure() {
        // Like any next, this advances only if this step is the running one and the queue isn't
        // held.
        next();
    }
}
