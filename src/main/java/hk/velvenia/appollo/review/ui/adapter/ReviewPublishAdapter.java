/*
 * Fills the review-writing list, one ReviewPublishItemHolder per CommentDtos item, plus a footer
 * row bound to a ReviewPublishFooterHolder. Clicks that reach onItemClick carry an anonymous flag,
 * which goes to the presenter. That presenter must be a ReviewPublishSubPresenter.
 */
package hk.velvenia.appollo.review.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.contract.ReviewPublishContract;
import hk.velvenia.appollo.review.presenter.ReviewPublishSubPresenter;
import hk.velvenia.appollo.review.ui.holder.ReviewPublishFooterHolder;
import hk.velvenia.appollo.review.ui.holder.ReviewPublishItemHolder;

public class ReviewPublishAdapter extends HybridAdapter<CommentDtos> implements ReviewPublishContract.Adapter {

    public ReviewPublishAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_review_publish_content, parent, false);
        // Item holders take the context held in contextRef, not the parent's context.
        return new ReviewPublishItemHolder(contextRef.get(), view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReviewPublishItemHolder) holder).bindData(position, items.get(position));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int footerType) {
        View view = inflater.inflate(R.layout.item_review_publish_footer, parent, false);
        // The footer holder is given this adapter along with its view.
        return new ReviewPublishFooterHolder(view, this);
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder headerHolder, int position) {
        // The footer is bound only when its position indexes an existing item. For example, with 2
        // items positions 0 and 1 bind, while position 2 or more leaves the holder unbound.
        if (items.size() > position) {
            ((ReviewPublishFooterHolder) headerHolder).bindData(items.get(position));
        }
    }

    @Override
    public void onItemClick(View view, Object item, Object[] params) {
        handleItemClick(view, (CommentDtos) item, params);
    }

    public void handleItemClick(View view, CommentDtos commentDtos, Object... params) {
        // Null or empty params leave the flag unchanged, and params {1} calls setAnonymous(1).
        // params[0] must be an Integer and the presenter a ReviewPublishSubPresenter, or a cast
        // throws.
        if (params != null && params.length > 0) {
            int _anonymous = ((Integer) params[0]).intValue();
            ((ReviewPublishSubPresenter) presenter).setAnonymous(_anonymous);
        }
    }
}
