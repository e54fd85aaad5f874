/*
 * All paging state sits in this one object, shared by the scroll listener, refresh and the
 * subscribe callbacks. While any request runs, loading blocks another loadMore; a short page turns
 * canLoadMore off; pageIndex moves only when a page arrives. A refresh may start while a loadMore
 * is still out, and that older answer is then counted in staleLoadMores and dropped when it
 * returns, so it never reaches the new list.
 */
package com.baozi.mvp.presenter;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baozi.mvp.model.LoadDataModel;
import com.baozi.mvp.view.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list page by page: refresh() asks the model for the view's start page, loadMore() for
 * the page after the last one loaded. A page shorter than pageSize, or empty, is the last one.
 * A subclass subscribes to what the model returns and reports back through refreshComplete,
 * refreshError, loadMoreComplete and loadMoreError; the LoadCompleteListener decides what each
 * page does to the list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class LoadDataPresenter {

    protected final LoadMoreView loadMoreView;
    protected final LoadDataModel loadModel;
    protected int pageSize = 20;
    /** Lists with no more items than this never show the end-of-list footer. */
    protected int minItemCount = 4;
    /** The next page starts loading when this many items are left below the last visible one. */
    protected int loadMoreThreshold = 3;

    // The last page loaded starts as the view's start page, so a loadMore before any refresh asks
    // for the start page + 1.
    private int pageIndex;
    // True while any request is out, refresh or loadMore; only loadMore checks it, so a refresh
    // can start over a running load.
    private boolean loading;
    private boolean loadingMore;
    // The number of loadMore answers still to come that a refresh has made stale; each one is
    // dropped when it arrives and lowers this count by one.
    private int staleLoadMores;
    private boolean canLoadMore = true;
    private LoadCompleteListener listener;

    public LoadDataPresenter(LoadMoreView loadMoreView, LoadDataModel loadModel) {
        this.loadMoreView = loadMoreView;
        this.loadModel = loadModel;
        this.pageIndex = loadMoreView.getStartPage();
    }

    /**
     * Subscribes to the first page the model returned and reports it through refreshComplete or
     * refreshError.
     */
    protected abstract void subscribeRefresh(Object result);

    /**
     * Subscribes to a further page and reports it through loadMoreComplete or loadMoreError.
     */
    protected abstract void subscribeLoadMore(Object result);

    /**
     * Sets the list's adapter; called once the presenter is set up. This base wires
     * pull-to-refresh and preloading while scrolling.
     */
    public void initAdapter() {
        initLoadWrapper();
        SwipeRefreshLayout refreshLayout = loadMoreView.getSwipeRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::refresh);
        }
        loadMoreView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With no children, for example an empty list, there is no last view to measure,
                // so nothing loads.
                if (layoutManager != null && layoutManager.getChildCount() > 0) {
                    View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                    onScrollPosition(layoutManager.getPosition(last));
                }
            }
        });
    }

    /**
     * Builds the footer or wrapper that shows loading and end states; none here.
     */
    protected void initLoadWrapper() {
    }

    /**
     * Called with the position of the last visible item while the list scrolls; loads the next
     * page once fewer than loadMoreThreshold items are left below it.
     */
    public void onScrollPosition(int position) {
        RecyclerView.Adapter adapter = loadMoreView.getRecyclerView().getAdapter();
        // With 20 items and a threshold of 3, loading starts once the item at position 16 or later
        // is visible, since 16 >= 20 - 1 - 3. loadMore ignores the call while a request runs, so
        // repeated scroll events start only one load.
        if (adapter != null && position >= adapter.getItemCount() - 1 - loadMoreThreshold) {
            loadMore();
        }
    }

    /**
     * Loads the list again from the start page.
     */
    public void refresh() {
        loading = true;
        // A refresh starts paging over, so a last page reached earlier no longer blocks loadMore.
        canLoadMore = true;
        // A loadMore still out would answer for the old list; counting it as stale lets its answer
        // be dropped, and clearing loadingMore lets the next loadMore be tracked afresh.
        if (loadingMore) {
            staleLoadMores++;
            loadingMore = false;
        }
        // The refresh asks for the start page directly; pageIndex is reset only when
        // refreshComplete arrives.
        subscribeRefresh(loadModel.loadModel(loadMoreView.getStartPage(), pageSize, true));
    }

    /**
     * Loads the page after the last one loaded, unless one is loading or the last page is in.
     */
    public void loadMore() {
        if (loading || !canLoadMore()) {
            return;
        }
        loading = true;
        loadingMore = true;
        subscribeLoadMore(loadModel.loadModel(pageIndex + 1, pageSize, false));
    }

    public void refreshComplete(List items) {
        loading = false;
        // Reset here and not in refresh, so a failed refresh keeps the old page count.
        pageIndex = loadMoreView.getStartPage();
        stopRefreshing();
        deliver(true, items);
    }

    public void refreshError(Throwable throwable) {
        loading = false;
        stopRefreshing();
        // Listeners get onComplete first, as they do on success, and then the error with isRefresh
        // true.
        if (listener != null) {
            listener.onComplete();
            listener.onLoadError(true, throwable);
        }
    }

    public void loadMoreComplete(List items) {
        // A refresh started after this request went out, so the answer belongs to the old list; it
        // is dropped without touching loading, which the refresh now holds.
        if (staleLoadMores > 0) {
            staleLoadMores--;
            return;
        }
        loadingMore = false;
        loading = false;
        // The page counts only once it has arrived; for example, with pageIndex 1 the request
        // asked for page 2, and pageIndex now becomes 2.
        pageIndex++;
        deliver(false, items);
    }

    /**
     * The page is not counted, so the next loadMore asks for it again.
     */
    public void loadMoreError(Throwable throwable) {
        if (staleLoadMores > 0) {
            staleLoadMores--;
            return;
        }
        loadingMore = false;
        loading = false;
        if (listener != null) {
            listener.onComplete();
            listener.onLoadError(false, throwable);
        }
    }

    private void deliver(boolean isRefresh, List items) {
        // A null page is treated as empty, so listeners always get a non-null list.
        List page = items == null ? new ArrayList() : items;
        // With pageSize 20, a page of 20 items keeps paging open, while a page of 7 items or an
        // empty page ends it.
        boolean loadOver = !hasItems(page) || page.size() < pageSize;
        if (loadOver) {
            // Only ever set false here; paging opens again only through refresh or setCanLoadMore.
            canLoadMore = false;
        }
        if (listener != null) {
            listener.onComplete();
            // onDataLoaded runs only when no listener in the chain claims the page in
            // onLoadFinished.
            if (!listener.onLoadFinished(isRefresh, loadOver, page)) {
                listener.onDataLoaded(isRefresh, page);
            }
        }
    }

    private void stopRefreshing() {
        SwipeRefreshLayout refreshLayout = loadMoreView.getSwipeRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected boolean hasItems(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The listener set before stays behind the new one: the new listener's super calls reach it.
     */
    public void setLoadCompleteListener(LoadCompleteListener listener) {
        // If A is set and then B, the presenter calls B, and A runs only where B calls super.
        listener.previous = this.listener;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canLoadMore() {
        return canLoadMore && loadMoreView.isLoadMoreEnabled();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * The number of the last page loaded.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Hears how each page request ends. Every method passes on to the listener that was set
     * before this one.
     */
    public static class LoadCompleteListener<T> {

        private LoadCompleteListener<T> previous;

        /**
         * A page request came back, with items or with an error; called before the others.
         */
        public void onComplete() {
            if (previous != null) {
                previous.onComplete();
            }
        }

        /**
         * Shows the page's end state. Returns true when the page leaves nothing to add to the
         * list, so onDataLoaded is skipped.
         *
         * @param loadOver true when this is the last page
         */
        public boolean onLoadFinished(boolean isRefresh, boolean loadOver, @NonNull List<T> items) {
            // With no earlier listener the chain answers false, so the page goes on to
            // onDataLoaded.
            return previous != null && previous.onLoadFinished(isRefresh, loadOver, items);
        }

        /**
         * Puts the page's items into the list: in place of the old ones after a refresh, after
         * them otherwise.
         */
        public void onDataLoaded(boolean isRefresh, @NonNull List<T> items) {
            if (previous != null) {
                previous.onDataLoaded(isRefresh, items);
            }
        }

        public void onLoadError(boolean isRefresh, Throwable throwable) {
            if (previous != null) {
                previous.onLoadError(isRefresh, throwable);
            }
        }
    }
}
