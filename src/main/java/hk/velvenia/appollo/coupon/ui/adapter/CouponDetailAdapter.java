/*
 * Adapter for the detail screen, which has no item rows. It creates no item holders and binds
 * nothing, so it serves the footer, error and empty states the detail screen requests. The empty
 * state is drawn by CouponEmptyViewHolder.
 */
package hk.velvenia.appollo.coupon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.coupon.ui.holder.CouponEmptyViewHolder;

@HybridAdapter.EmptyView(viewClass = CouponEmptyViewHolder.class)
public class CouponDetailAdapter extends HybridAdapter {

    public CouponDetailAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
