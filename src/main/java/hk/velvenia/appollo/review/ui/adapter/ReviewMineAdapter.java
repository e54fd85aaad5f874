/*
 * Fills the list of the user's own reviews, one ReviewMineItemHolder per Comments item, with
 * ReviewMineEmptyViewHolder shown when the list is empty. An item click arrives in onItemClick and
 * opens the goods detail page for the product id in the click's params. Each holder is built with
 * this adapter as its third argument.
 */
package hk.velvenia.appollo.review.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.Comments;
import hk.velvenia.appollo.review.contract.ReviewMineContract;
import hk.velvenia.appollo.review.ui.holder.ReviewMineEmptyViewHolder;
import hk.velvenia.appollo.review.ui.holder.ReviewMineItemHolder;

@HybridAdapter.EmptyView(viewClass = ReviewMineEmptyViewHolder.class)
public class ReviewMineAdapter extends HybridAdapter<Comments> implements ReviewMineContract.Adapter {

    public ReviewMineAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_review_mine_content, parent, false);
        // Every item holder receives this adapter as well as a view and context.
        return new ReviewMineItemHolder(view, parent.getContext(), this);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReviewMineItemHolder) holder).bindData(position, items.get(position));
    }

    @Override
    public void onItemClick(View view, Object item, Object[] params) {
        jumpToGoodsDetail(view, (Comments) item, params);
    }

    /**
     * With params {42}, this opens "/goods/detail" with product_id 42 and goods_from "my_comment".
     * Null or empty params open nothing, and the Comments argument is not read.
     */
    public void jumpToGoodsDetail(View view, Comments commentDtos, Object... params) {
        if (params != null && params.length > 0) {
            Bundle bundle = new Bundle();
            // params[0] must be an Integer, or this cast throws.
            int _id = (Integer) params[0];
            bundle.putInt("product_id", _id);
            bundle.putString("goods_from","my_comment");
            ARouter.getInstance().build("/goods/detail").with(bundle).navigation();
        }
    }

}
