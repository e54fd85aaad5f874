/*
 * Adapter for the original order detail list, built on HybridAdapter. Its EmptyView annotation
 * names OrderDetailEmptyHolder as the row shown when there is no data, and its own item creation
 * and binding do no work.
 */
package hk.velvenia.appollo.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.ui.holder.OrderDetailEmptyHolder;

/**
 * 原始订单详情列表
 */
@HybridAdapter.EmptyView(viewClass = OrderDetailEmptyHolder.class)
public class OrderDetailAdapter extends HybridAdapter {
    public OrderDetailAdapter(Context context, BasePresenter presenter) {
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
