/*
 * A list adapter with no item rows: it creates no item holders and binds nothing, so the
 * LogisticsEmptyViewHolder named in its annotation supplies its content. The activity installs it
 * as the screen's adapter.
 */
package hk.velvenia.appollo.logistics.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.logistics.ui.holder.LogisticsEmptyViewHolder;

@HybridAdapter.EmptyView(viewClass = LogisticsEmptyViewHolder.class)
public class EmptyLogisticAdapter extends HybridAdapter {
    public EmptyLogisticAdapter(Context context, BasePresenter presenter) {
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
