/*
 * Forwards every adapter call to the wrapped adapter, so a subclass overrides only the calls its
 * extra rows change and passes the rest down through super. Data, item lookup and the item manager
 * all belong to the wrapped adapter, and the constructor points that shared manager at the
 * wrapper. Wrappers can be stacked: an outer wrapper reaches the innermost manager through
 * getItemManager and retargets it again. The wrapper built last is therefore the one notified.
 */
package com.baozi.treerecyclerview.adpater.wrapper;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.List;

/**
 * Decorates another adapter: everything goes to the wrapped adapter unless a subclass adds rows
 * of its own. The wrapped adapter's item manager is shared and now notifies this wrapper, the
 * adapter the RecyclerView shows.
 */
public class BaseWrapper<T> extends BaseRecyclerAdapter<T> {

    /**
     * Calls go to this adapter's own overrides, so a wrapped TreeRecyclerAdapter still binds,
     * spans, offsets and unbinds its own items.
     */
    protected BaseRecyclerAdapter<T> adapter;

    public BaseWrapper(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.getItemManager().setAdapter(this);
    }

    @Override
    public ItemManager<T> getItemManager() {
        return adapter.getItemManager();
    }

    @Override
    public List<T> getData() {
        return adapter.getData();
    }

    @Override
    public T getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemLayout(int position) {
        return adapter.getItemLayout(position);
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemView(@NonNull ViewHolder holder, int position) {
        adapter.bindItemView(holder, position);
    }

    @Override
    public void convert(ViewHolder holder, T item, int position) {
        adapter.convert(holder, item, position);
    }

    /**
     * Rows are clicked in the wrapped adapter, where the items are; the listener goes there.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    @Deprecated
    public int getSpanSize(int position) {
        return adapter.getSpanSize(position);
    }

    @Override
    public int resolveSpan(int position, int spanCount) {
        return adapter.resolveSpan(position, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
        adapter.getItemOffsets(outRect, lp, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Both run, so the wrapper's own recycling and the wrapped adapter's each happen once per
        // recycled holder. A wrapped TreeRecyclerAdapter, for example, still unbinds its item.
        super.onViewRecycled(holder);
        adapter.onViewRecycled(holder);
    }
}
