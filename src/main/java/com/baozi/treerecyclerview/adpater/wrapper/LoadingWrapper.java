/*
 * Adds a first-load row and a paging footer around any BaseRecyclerAdapter, driven by a Type the
 * caller sets with setType after each load step. In LOADING the wrapped data is hidden and at most
 * one row, the loading layout, is shown. Otherwise the data rows come first, and any footer sits
 * at the index equal to the wrapped adapter's count. Layout ids double as view types, which is how
 * createItemViewHolder recognises the extra rows. Binding a data row near the end posts one
 * loadMore call per list length, and the listener reports the result back through setType.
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

/**
 * Loading states for any list: a loading row in place of the data while the first load runs, a
 * footer row while the next page loads or after the last one, and a call for the next page when
 * the rows near the end are shown.
 */
public class LoadingWrapper<T> extends BaseWrapper<T> {

    public enum Type {
        /** The first load runs: only the loading row shows. */
        LOADING,
        /** The list is loaded: no footer. */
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

        public abstract int getLoadMoreLayoutId();

        public abstract int getLoadOverLayoutId();

        /**
         * How many rows before the end showing a row asks for the next page.
         */
        public int getPreloadCount() {
            return 1;
        }
    }

    private Type type = Type.REFRESH_OVER;
    /**
     * 0 means no loading row, so LOADING then shows an empty list.
     */
    private int loadingLayoutId;
    private LoadMoreItem loadMoreItem;
    private LoadMoreListener loadMoreListener;
    // The row count the next page was last asked for at; each list length asks once.
    private int requestedAtCount = -1;

    public LoadingWrapper(BaseRecyclerAdapter<T> adapter) {
        super(adapter);
    }

    public void setType(Type type) {
        this.type = type;
        // A refresh or a new first load restarts paging, so a reloaded list of the same length as
        // before can ask for its next page again.
        if (type == Type.REFRESH_OVER || type == Type.LOADING) {
            requestedAtCount = -1;
        }
        // The item manager tells the outermost adapter, the one the RecyclerView shows.
        getItemManager().notifyDataChanged();
    }

    /**
     * The layout shown while the first load runs; 0 shows nothing.
     */
    public void setLoadingView(int layoutId) {
        this.loadingLayoutId = layoutId;
    }

    public void setLoadMoreView(LoadMoreItem loadMoreItem) {
        this.loadMoreItem = loadMoreItem;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private boolean showsLoading() {
        return type == Type.LOADING && loadingLayoutId != 0;
    }

    private boolean showsFooter() {
        return loadMoreItem != null && (type == Type.LOAD_MORE || type == Type.LOAD_OVER);
    }

    @Override
    public int getItemCount() {
        if (type == Type.LOADING) {
            // One row or none. The wrapped data is not counted while the first load runs.
            return showsLoading() ? 1 : 0;
        }
        // The footer needs a LoadMoreItem. In REFRESH_OVER, or with no LoadMoreItem set, only the
        // data rows count.
        return adapter.getItemCount() + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (type == Type.LOADING) {
            return loadingLayoutId;
        }
        if (position >= adapter.getItemCount()) {
            // Only the footer lies past the data, and it exists only when showsFooter is true, so
            // loadMoreItem is set here.
            return type == Type.LOAD_MORE ? loadMoreItem.getLoadMoreLayoutId() : loadMoreItem.getLoadOverLayoutId();
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (showsLoading() && viewType == loadingLayoutId) {
            // The loading layout goes through the library's ViewHolder, while footer rows below
            // are inflated with the LoadMoreItem's context.
            return ViewHolder.fromLayout(parent, viewType);
        }
        if (loadMoreItem != null && type != Type.LOADING
                && (viewType == loadMoreItem.getLoadMoreLayoutId() || viewType == loadMoreItem.getLoadOverLayoutId())) {
            return ViewHolder.fromView(LayoutInflater.from(loadMoreItem.context).inflate(viewType, parent, false));
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemView(@NonNull ViewHolder holder, int position) {
        int count = adapter.getItemCount();
        // The loading row and the footer have nothing to bind; they show their layouts as
        // inflated.
        if (type == Type.LOADING || position >= count) {
            return;
        }
        super.bindItemView(holder, position);
        // Example: with 20 data rows and a preload count of 1, the request fires once row 19 or
        // later binds, and requestedAtCount becomes 20. Scrolling row 19 back into view then asks
        // no more until a new page changes the count. LOAD_OVER never asks.
        if (loadMoreListener != null && loadMoreItem != null && type != Type.LOAD_OVER
                && count != requestedAtCount && position >= count - loadMoreItem.getPreloadCount()) {
            requestedAtCount = count;
            // Posted, since the listener changes the list and the list is being laid out now.
            final Type current = type;
            // The type at binding time is captured, so the listener gets the state that made the
            // request even if setType runs before the post.
            holder.itemView.post(() -> loadMoreListener.loadMore(current));
        }
    }

    @Override
    public int resolveSpan(int position, int spanCount) {
        // The single loading row spans the full grid width.
        return type == Type.LOADING ? spanCount : super.resolveSpan(position, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
        // In LOADING there is no data item to ask for offsets.
        if (type != Type.LOADING) {
            super.getItemOffsets(outRect, lp, position);
        }
    }
}
