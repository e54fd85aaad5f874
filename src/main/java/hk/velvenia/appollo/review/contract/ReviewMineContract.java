/*
 * Declares the adapter interface for the user's own review list, adding nothing to IAdapter.
 */
package hk.velvenia.appollo.review.contract;

import hk.velvenia.appollo.common.mvp.IAdapter;

public class ReviewMineContract {
    public interface Adapter<M> extends IAdapter<M> {
    }
}
