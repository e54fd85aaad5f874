/*
 * Fills the list on the product-review screen. Each ReviewPage.Comments item is shown by a
 * ReviewGoodsItemHolder, and a header row is shown by a ReviewGoodsHeaderHolder bound to the
 * stored CommentsHeader. The items list and inflater are inherited from HybridAdapter, so this
 * class only creates and binds holders.
 */
package hk.velvenia.appollo.review.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentsHeader;
import hk.velvenia.appollo.review.bean.ReviewPage;
import hk.velvenia.appollo.review.ui.holder.ReviewGoodsHeaderHolder;
import hk.velvenia.appollo.review.ui.holder.ReviewGoodsItemHolder;

public class ReviewGoodsAdapter extends HybridAdapter<ReviewPage.Comments> {


    /**
     * Stays null until setCommentsHeader runs; until then the header holder is bound with null.
     */
    private CommentsHeader commentsHeader;

    public ReviewGoodsAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_review_goods_sub_content, parent, false);
        // The item holder receives the parent RecyclerView's context.
        return new ReviewGoodsItemHolder(view, parent.getContext());
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReviewGoodsItemHolder) holder).bindData(position, items.get(position));
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = inflater.inflate(R.layout.item_review_goods_header, parent, false);
        // The header holder takes its context from the inflated view.
        return new ReviewGoodsHeaderHolder(view, view.getContext());
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder headerHolder, int position) {
        ((ReviewGoodsHeaderHolder) headerHolder).bindData(commentsHeader);
    }

    /**
     * This only stores the value and never notifies the adapter, so a header already on screen
     * shows it only on its next bind.
     */
    public void setCommentsHeader(CommentsHeader commentsHeader) {
        this.commentsHeader = commentsHeader;
    }

}
