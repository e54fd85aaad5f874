/*
 * Drives paged loading into a tree RecyclerView. A TreeLoadWrapper footer wraps the item adapter,
 * and the refresh and load-more Observables are subscribed through a JObserver tied to the base
 * presenter. The completion listener replaces or appends items and picks the footer state, with
 * the fields adapter, loadWrapper, pageSize and minItemCount tying these steps together.
 * initLoadWrapper must run before bindAdapterWrapper or the listener touch loadWrapper, which is
 * null until then. After binding, the adapter field points at the wrapped adapter rather than the
 * original one.
 */
package com.baozi.frame;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.location.JObserver;
import com.baozi.mvp.presenter.LoadDataPresenter;
import com.baozi.mvp.view.LoadMoreView;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.adpater.wrapper.TreeLoadWrapper;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.item.TreeItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * 数据加载 ui  控制
 */
public class JTreeLoadPresenter extends LoadDataPresenter {

    /**
     * Starts as the raw item adapter; initLoadWrapper wraps it, and bindAdapterWrapper then
     * replaces it with the adapter actually set on the RecyclerView.
     */
    private BaseRecyclerAdapter<TreeItem> adapter;
    private TreeLoadWrapper loadWrapper;
    private JBasePresenter basePresenter;


    public JTreeLoadPresenter(LoadMoreView loadMoreView, JLoadModel loadModel, JBasePresenter basePresenter) {
        this(new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL), loadMoreView, loadModel, basePresenter);
    }

    public JTreeLoadPresenter(BaseRecyclerAdapter<TreeItem> adapter, LoadMoreView loadMoreView, JLoadModel loadModel, JBasePresenter controller) {
        super(loadMoreView, loadModel);
        this.adapter = adapter;
        this.basePresenter = controller;
        setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<TreeItem>() {
            @Override
            public void onDataLoaded(boolean isRefresh, @NonNull List<TreeItem> objects) {
                super.onDataLoaded(isRefresh, objects);
                if (isRefresh) {
                    // A refresh swaps in the new list; a later page is appended to the items
                    // already shown.
                    JTreeLoadPresenter.this.adapter.getItemManager().replaceAllItem(objects);
                } else {
                    JTreeLoadPresenter.this.adapter.getItemManager().addItems(objects);
                }
            }

            // 返回 true 表示本次没有可继续展示的数据
            @Override
            public boolean onLoadFinished(boolean isRefresh, boolean loadOver, @NonNull List<TreeItem> objects) {
                boolean showLoad = true;
                // With pageSize 20, a refresh of 0 items shows the empty state and returns true. A
                // refresh of 7 sets REFRESH_OVER, then sets LOAD_OVER if the adapter holds more
                // than minItemCount items, stops paging and returns false. A later page of 0 sets
                // LOAD_OVER and returns true, and a later page of 20 just returns false.
                if (isRefresh && objects.isEmpty()) {
                    loadWrapper.setType(TreeLoadWrapper.Type.EMPTY);
                    JTreeLoadPresenter.this.adapter.getItemManager().clean();
                } else {
                    if (isRefresh) {
                        loadWrapper.setType(TreeLoadWrapper.Type.REFRESH_OVER);
                    } else {
                        if (objects.isEmpty()) {
                            loadWrapper.setType(TreeLoadWrapper.Type.LOAD_OVER);
                            // Notifies directly because no items were added on this path.
                            JTreeLoadPresenter.this.adapter.getItemManager().notifyDataChanged();
                            return showLoad;
                        }
                    }
                    // 不足一页说明已无更多数据
                    if (objects.size() < JTreeLoadPresenter.this.pageSize) {
                        if (JTreeLoadPresenter.this.adapter.getItemCount() > JTreeLoadPresenter.this.minItemCount) {
                            loadWrapper.setType(TreeLoadWrapper.Type.LOAD_OVER);
                        }
                        JTreeLoadPresenter.this.setCanLoadMore(false);
                    }
                    showLoad = false;
                }
                return showLoad;
            }

            // 请求出错处理
            @Override
            public void onLoadError(boolean isRefresh, Throwable throwable) {
                super.onLoadError(isRefresh, throwable);
            }
        });
    }

    @Override
    protected boolean hasItems(List list) {
        // Null and empty lists both count as having no items.
        return list != null && !(list.isEmpty());
    }

    public void bindAdapterWrapper(AdapterWrapper<TreeItem> adapterWrapper) {
        // The base setup runs first; loadWrapper must already exist here, since it becomes the
        // adapter or is passed to the factory.
        super.initAdapter();
        RecyclerView contentView = loadMoreView.getRecyclerView();
        if (adapterWrapper != null) {
            this.adapter = adapterWrapper.createAdapter(contentView, loadWrapper);
        } else {
            this.adapter = loadWrapper;
        }
        contentView.setAdapter(adapter);
    }


    @Override
    public void initAdapter() {
        bindAdapterWrapper(null);
    }


    @Override
    public void onScrollPosition(int position) {
        super.onScrollPosition(position);
        if (position != 0) {
            // Infers the page from the position, pageSize items per page. The index only moves
            // forward.
            int currentPage = position / pageSize;
            if (currentPage > getPageIndex()) {
                // With pageSize 20, position 45 gives page 2, so an index of 1 becomes 2 while an
                // index of 3 is kept.
                setPageIndex(currentPage);
            }
        }
    }

    @Override
    protected void initLoadWrapper() {
        // The footer item reads loadMoreThreshold and minItemCount on each call, so later changes
        // to those fields take effect.
        TreeLoadWrapper.LoadMoreItem loadMoreItem = new TreeLoadWrapper.LoadMoreItem(loadMoreView.getContext()) {

            @Override
            public int getLoadingLayoutId() {
                return R.layout.layout_loading_more;
            }

            @Override
            public int getLoadOverLayoutId() {
                return R.layout.layout_loading_end;
            }

            @Override
            public int getLoadMoreThreshold() {
                return JTreeLoadPresenter.this.loadMoreThreshold;
            }

            @Override
            public int getMinItemCount() {
                return JTreeLoadPresenter.this.minItemCount;
            }
        };
        // Wraps the adapter as it stands now, before bindAdapterWrapper replaces the field.
        loadWrapper = new TreeLoadWrapper(adapter);
        loadWrapper.setLoadMoreListener(type -> {
            // Ignores footer triggers while a load is running or when paging has ended; only when
            // paging has ended does it show the end footer.
            if (canLoadMore() && !isLoading()) {
                loadWrapper.setType(TreeLoadWrapper.Type.LOAD_MORE);
                loadMore();
            } else if (!canLoadMore()) {
                loadWrapper.setType(TreeLoadWrapper.Type.LOAD_OVER);
            }
        });
        loadWrapper.setLoadMoreItem(loadMoreItem);
        loadWrapper.setEmptyView(R.layout.layout_empty);
    }

    @Override
    protected void subscribeLoadMore(Object o) {
        // The cast is unchecked, so the source must emit lists of TreeItem.
        subscribeLoadMoreSource((Observable<List<TreeItem>>) o);
    }

    @Override
    protected void subscribeRefresh(Object o) {
        subscribeRefreshSource((Observable<List<TreeItem>>) o);
    }


    protected void subscribeRefreshSource(Observable<List<TreeItem>> observable) {
        observable.subscribe(new JObserver<List<TreeItem>>(basePresenter) {

            @Override
            public void onSuccess(@NonNull List<TreeItem> list) {
                JTreeLoadPresenter.this.refreshComplete(list);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The observer's own error handling runs before refreshError is called.
                super.onError(e);
                JTreeLoadPresenter.this.refreshError(e);
            }
        });
    }


    protected void subscribeLoadMoreSource(Observable<List<TreeItem>> observable) {
        // Same as the refresh subscription, but with the extra true flag and with results passed
        // to loadMoreComplete or loadMoreError.
        observable.subscribe(new JObserver<List<TreeItem>>(basePresenter, true) {

            @Override
            public void onSuccess(List<TreeItem> list) {
                JTreeLoadPresenter.this.loadMoreComplete(list);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                JTreeLoadPresenter.this.loadMoreError(e);
            }
        });
    }

    public TreeLoadWrapper getLoadWrapper() {
        return loadWrapper;
    }


    /**
     * 类型转换接口
     */
    public interface AdapterWrapper<D> {
        /**
         * Receives the RecyclerView and the load wrapper; the returned adapter is set on the view
         * and becomes the adapter field.
         */
        BaseRecyclerAdapter<D> createAdapter(RecyclerView recyclerView, TreeLoadWrapper loadWrapper);
    }
}
