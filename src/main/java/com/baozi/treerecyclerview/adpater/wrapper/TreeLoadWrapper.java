/*
 * Does for a tree adapter what LoadingWrapper does for any list, but with an empty-result row
 * instead of a first-load row, and with a minimum list size for paging. The caller reports each
 * load step with setType. EMPTY replaces the data with a single TreeItem row. The other types show
 * the data, plus a loading or end footer after it when the list has at least getMinItemCount rows.
 * Binding a data row near the end of such a list posts one loadMore call per list length, and the
 * listener answers with setType once its page arrives.
 */
package com.baozi.treerecyclerview.adpater.wrapper;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;

/**
 * Paging for a tree list: an empty row in place of the data when a refresh brings nothing, a
 * footer row while the next page loads or after the last one, and a call for the next page when
 * the rows near the end are shown.
 */
public class TreeLoadWrapper extends BaseWrapper<TreeItem> {

    public enum Type {
        /** A refresh brought nothing: only the empty row shows. */
        EMPTY,
        /** A refresh brought rows: no footer. */
        REFRESH_OVER,
        /** The next page is loading: the loading footer shows. */
        LOAD_MORE,
        /** There are no more pages: the end footer shows and no more pages are asked for. */
        LOAD_OVER
    }

    public interface LoadMoreListener {
        void loadMore(Type type);
    }

    /**
     * The footer's layouts and when to page.
     */
    public abstract static class LoadMoreItem {

        private final Context context;

        public LoadMoreItem(Context context) {
            this.context = context;
        }

        public abstract int getLoadingLayoutId();

        public abstract int getLoadOverLayoutId();

        /**
         * How many rows before the end showing a row asks for the next page.
         */
        public int getLoadMoreThreshold() {
            return 1;
        }

        /**
         * Lists with fewer rows show no footer and do not page.
         */
        public int getMinItemCount() {
            return 0;
        }
    }

    private Type type = Type.REFRESH_OVER;
    private LoadMoreItem loadMoreItem;
    private LoadMoreListener loadMoreListener;
    /**
     * Bound by the wrapped adapter like a data row but kept out of its data. Null means EMPTY
     * shows nothing.
     */
    private TreeItem emptyItem;
    // The row count the next page was last asked for at; each list length asks once.
    private int requestedAtCount = -1;

    public TreeLoadWrapper(BaseRecyclerAdapter<TreeItem> adapter) {
        super(adapter);
    }

    public void setType(Type type) {
        this.type = type;
        // A refresh, with or without results, restarts paging, so the next list can ask for more
        // even at a length asked for before.
        if (type == Type.REFRESH_OVER || type == Type.EMPTY) {
            requestedAtCount = -1;
        }
        // The item manager tells the outermost adapter, the one the RecyclerView shows.
        getItemManager().notifyDataChanged();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreItem(LoadMoreItem loadMoreItem) {
        this.loadMoreItem = loadMoreItem;
    }

    /**
     * The empty row's layout; 0 shows no empty row.
     */
    public void setEmptyView(int layoutId) {
        // SimpleTreeItem wraps a bare layout. Passing 0 clears any empty item set earlier.
        setEmptyItem(layoutId == 0 ? null : new SimpleTreeItem(layoutId));
    }

    public void setEmptyItem(TreeItem emptyItem) {
        this.emptyItem = emptyItem;
    }

    private boolean showsFooter() {
        // Example: with a minimum of 10 and 6 rows loaded, LOAD_MORE and LOAD_OVER show no footer,
        // so a short first page ends without one.
        return loadMoreItem != null && (type == Type.LOAD_MORE || type == Type.LOAD_OVER)
                && adapter.getItemCount() >= loadMoreItem.getMinItemCount();
    }

    private int getFooterLayoutId() {
        // Any type but LOAD_MORE gives the end layout. It is only called when showsFooter is true,
        // so loadMoreItem is set.
        return type == Type.LOAD_MORE ? loadMoreItem.getLoadingLayoutId() : loadMoreItem.getLoadOverLayoutId();
    }

    @Override
    public int getItemCount() {
        if (type == Type.EMPTY) {
            // One row or none. The data is hidden even if the wrapped adapter still holds items.
            return emptyItem != null ? 1 : 0;
        }
        return adapter.getItemCount() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (type == Type.EMPTY) {
            // The empty item's layout id is its view type. This is reached only when getItemCount
            // gave 1, so emptyItem is set.
            return emptyItem.getLayoutId();
        }
        if (position >= adapter.getItemCount()) {
            return getFooterLayoutId();
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (loadMoreItem != null && type != Type.EMPTY
                && (viewType == loadMoreItem.getLoadingLayoutId() || viewType == loadMoreItem.getLoadOverLayoutId())) {
            // The empty row is not matched here, so its holder comes from the wrapped adapter like
            // any other TreeItem layout.
            return ViewHolder.fromView(LayoutInflater.from(loadMoreItem.context).inflate(viewType, parent, false));
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemView(@NonNull ViewHolder holder, int position) {
        if (type == Type.EMPTY) {
            // Going through the wrapped adapter's convert lets a TreeRecyclerAdapter record the
            // holder and call the empty item's onBindViewHolder.
            adapter.convert(holder, emptyItem, position);
            // The empty row is no data row of the wrapped adapter: its tap goes to the item here.
            holder.itemView.setOnClickListener(v -> emptyItem.onClick(holder));
            return;
        }
        int count = adapter.getItemCount();
        if (position >= count) {
            // Footer rows are not bound.
            return;
        }
        super.bindItemView(holder, position);
        // Example: with 20 rows, a threshold of 1 and a minimum of 10, binding row 19 asks once
        // and records 20. With 8 rows nothing is asked, since the list is under the minimum and
        // shows no footer.
        if (loadMoreListener != null && loadMoreItem != null && type != Type.LOAD_OVER
                && count != requestedAtCount && count >= loadMoreItem.getMinItemCount()
                && position >= count - loadMoreItem.getLoadMoreThreshold()) {
            requestedAtCount = count;
            // Posted, since the listener changes the list and the list is being laid out now.
            final Type current = type;
            // The captured type reaches the listener even if setType changes the field before the
            // post runs.
            holder.itemView.post(() -> loadMoreListener.loadMore(current));
        }
    }

    @Override
    public int resolveSpan(int position, int spanCount) {
        // The empty row spans the full grid width.
        return type == Type.EMPTY ? spanCount : super.resolveSpan(position, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
        // EMPTY has no data row, so no offsets are asked for.
        if (type != Type.EMPTY) {
            super.getItemOffsets(outRect, lp, position);
        }
    }
}
