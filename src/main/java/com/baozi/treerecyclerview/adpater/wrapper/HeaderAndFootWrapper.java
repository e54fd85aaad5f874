/*
 * Wraps a BaseRecyclerAdapter and places header views before its items. Header views are kept in a
 * SparseArray keyed by view types counting up from 1000. Positions below getHeaderCount are
 * headers; every other position is shifted down by the header count before delegating to the
 * wrapped adapter or the base class. The ItemManager gets the same offset through a
 * CheckItemInterface. Hiding headers makes getHeaderCount return 0, so positions then map straight
 * onto the wrapped items.
 */
package com.baozi.treerecyclerview.adpater.wrapper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

public class HeaderAndFootWrapper<T> extends BaseWrapper<T> {

    /**
     * Headers get types 1000, 1001 and so on in the order they are added, so createItemViewHolder
     * can recognise a header type by looking it up.
     */
    private static final int headerTypeBase = 1000;

    private SparseArray<View> headerViews = new SparseArray<>();

    private int headerCount;

    private boolean headersVisible = true;

    public HeaderAndFootWrapper(BaseRecyclerAdapter adapter) {
        super(adapter);
        // With two visible headers, adapter position 5 maps to data position 3 and back.
        getItemManager().setCheckItemInterface(new ItemManager.CheckItemInterface() {
            @Override
            public int toDataPosition(int position) {
                return position - getHeaderCount();
            }

            @Override
            public int toAdapterPosition(int position) {
                return position + getHeaderCount();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public T getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            // A header type reuses the single View registered for it rather than inflating a new
            // one.
            return ViewHolder.fromView(headerViews.get(viewType));
        } else {
            return adapter.createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindClickListener(@NonNull ViewHolder holder, View itemView) {
        // Uses the holder's layout position to skip headers, which get no item click handling.
        int viewType = holder.getLayoutPosition();
        if (isHeaderPosition(viewType))
            return;
        super.bindClickListener(holder, itemView);
    }

    @Override
    public void bindItemView(@NonNull ViewHolder holder, int position) {
        if (isHeaderPosition(position))
            return;
        // With two headers, position 2 binds data item 0.
        super.bindItemView(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + adapter.getItemCount();
    }

    @Override
    @Deprecated
    public int getSpanSize(int position) {
        return isHeaderPosition(position) ? 0 : super.getSpanSize(position);
    }

    @Override
    public int resolveSpan(int position, int spanCount) {
        // A header fills the whole row in a grid by taking all spanCount spans.
        return isHeaderPosition(position) ? spanCount : super.resolveSpan(position, spanCount);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys are added in ascending order, so the header at position i gets key 1000 + i.
            return headerViews.keyAt(position);
        }
        return super.getItemViewType(position - getHeaderCount());
    }

    public void addHeaderView(View view) {
        int openSize = headerViews.size();
        // The next key is the current size plus 1000, so the third header gets 1002.
        headerViews.put(openSize + headerTypeBase, view);
        ++headerCount;
    }

    @Deprecated
    public void removeHeaderView(View v) {
    }

    protected boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    @Deprecated
    protected boolean isFullSpanPosition(int position) {
        return false;
    }

    public void setHeadersVisible(final boolean visible) {
        // Clears the header count and also hides the header views themselves, so both the counts
        // and the layout change.
        headersVisible = visible;
        int headerViewsCount = headerViews.size();
        for (int i = 0; i < headerViewsCount; i++) {
            headerViews.valueAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getHeaderCount() {
        return headersVisible ? headerCount : 0;
    }
}
