/*
 * Pairs a request with the result that handles its answer. AsyncAction reads both through the
 * getters and registers itself as their callback.
 */
package hk.velvenia.appollo.common.queue.action;

import hk.velvenia.appollo.common.queue.action.request.BaseRequest;
import hk.velvenia.appollo.common.queue.action.result.BaseResult;

/** A start-up step's request and the result that handles its answer. */
public class BaseAction<Q extends BaseRequest, R extends BaseResult<?>> {

    private final Q request;
    private final R result;

    public BaseAction(Q request, R result) {
        this.request = request;
        this.result = result;
    }

    public Q getRequest() {
        return request;
    }

    public R getResult() {
        return result;
    }
}
