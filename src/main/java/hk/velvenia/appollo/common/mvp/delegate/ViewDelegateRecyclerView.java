/*
 * Sets up a pull-to-refresh layout and a loading-more recycler list for a delegate. Refresh and
 * load-more gestures go to the container activity or fragment as onLoadState calls with
 * MODE_REFRESH or MODE_LOAD_MORE. The adapter is not held here but fetched from the container on
 * each call. Layout manager, animator, decoration, span sizes and flags are overridable hooks read
 * during initWidget. A smooth scroll to the top can report its end once through a stored listener.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.baozi.mvp.view.UIView;
import com.talratra.library.resource.widget.LoadingMoreRecyclerView;

import hk.velvenia.appollo.common.helper.InspectHelper;
import hk.velvenia.appollo.common.helper.ItemTouchHelperCallback;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;

/**
 * description: 基础recycler封装
 * <p>
 */
public abstract class ViewDelegateRecyclerView<U extends UIView, T> extends ViewDelegateWrapper<U, T> implements SwipeRefreshLayout.OnRefreshListener, LoadingMoreRecyclerView.OnLoadAndScrollListener {


    /**
     * The layout may lack srl_content, so every use checks for null.
     */
    private SwipeRefreshLayout mRefreshLayout;
    private LoadingMoreRecyclerView mRecyclerView;
    /**
     * Pending listener from smoothScrollToTop, fired once when the list reaches the top and then
     * cleared.
     */
    private LoadingMoreRecyclerView.OnScrollFinishListener mScrollListener;


    protected ViewDelegateRecyclerView(U view) {
        super(view);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Order matters: the recycler view must exist before the touch helper attaches to it.
        initRefreshView();

        initRecyclerView();

        initItemTouchHelper();

    }

    private void initRefreshView() {

        mRefreshLayout = findView(R.id.srl_content);
        if (mRefreshLayout != null) {

            mRefreshLayout.setColorSchemeColors(getUIView().getResources().getColor(R.color.orange));
            // With refresh off, the callback claims the child can always scroll up, so a pull
            // never starts a refresh.
            if (isRefreshAble())
                mRefreshLayout.setOnRefreshListener(this);
            else
                mRefreshLayout.setOnChildScrollUpCallback((parent, child) -> true);
        }
    }

    private void initRecyclerView() {

        mRecyclerView = InspectHelper.checkView(findView(R.id.rv_content));

        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setItemAnimator(getItemAnimator());

        // Load-more callbacks share the refresh flag, so a list with refresh off never loads more.
        if (isRefreshAble())
            mRecyclerView.setOnLoadAndScrollListener(this);

        mRecyclerView.addItemDecoration(getItemDecoration());


        // Without an adapter from the container, the list is left with none.
        if (getAdapter() != null)
            mRecyclerView.setAdapter(getAdapter());
    }

    private void initItemTouchHelper() {

        if (isSwipeEnable() && getAdapter() != null) {

            ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(getAdapter());
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(mRecyclerView);
        }
    }

    public HybridAdapter getAdapter() {

        // Returns null when the container is neither a BaseMvpActivity nor a BaseMvpFragment.
        return getUIView() instanceof BaseMvpActivity ? ((BaseMvpActivity) getUIView()).getAdapter() : getUIView() instanceof BaseMvpFragment ? ((BaseMvpFragment) getUIView()).getAdapter() : null;
    }

    @Override
    public void setRefreshing(boolean refreshing) {

        // Does nothing when the layout has no refresh view.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {

        // Both checks run, and each sends the mode to onLoadState of whichever container type
        // matches.
        if (getUIView() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getUIView()).onLoadState(BaseMvpPresenter.MODE_REFRESH);
        }
        if (getUIView() instanceof BaseMvpFragment) {
            ((BaseMvpFragment) getUIView()).onLoadState(BaseMvpPresenter.MODE_REFRESH);
        }
    }

    @Override
    public void onLoadMore() {

        if (getUIView() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getUIView()).onLoadState(BaseMvpPresenter.MODE_LOAD_MORE);
        }
        if (getUIView() instanceof BaseMvpFragment) {
            ((BaseMvpFragment) getUIView()).onLoadState(BaseMvpPresenter.MODE_LOAD_MORE);
        }
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollIdel() {

    }

    @Override
    public void onScrollToBottom() {

    }

    protected SimpleItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {

        if (isGridLayout()) {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getRootView().getContext(), getSpanCount());
            gridLayoutManager.setOrientation(isHorizontal() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
            gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
            return gridLayoutManager;
        } else {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getRootView().getContext());
            layoutManager.setOrientation(isHorizontal() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
            return layoutManager;
        }
    }

    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {

        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Data rows take one span; header and footer rows take two, which is the full
                // width at the default span count. Example: with 1 header and 4 data items,
                // position 0 spans 2, positions 1 to 4 span 1, and position 5 spans 2.
                int headerCount = getAdapter().getHeaderState();
                return position >= headerCount && position < headerCount + getAdapter().getDataCount() ? 1 : 2;
            }
        };
    }

    protected int getSpanCount() {
        return 2;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The default decoration leaves every item with zero offsets; subclasses override it to
        // add spacing.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        };
    }

    public void smoothScrollToTop(LoadingMoreRecyclerView.OnScrollFinishListener listener) {

        // If the list is already at the top, the listener runs at once and nothing is stored.
        if (isOnTop())
            listener.onScrollFinish();
        else {

            mRecyclerView.smoothScrollToPosition(0);
            // Only one listener is kept, so a second call before the scroll ends replaces the
            // first.
            mScrollListener = listener;
        }
    }


    @Override
    public void onScrollToTop() {

        // Skipped if the view was destroyed; clearing the field makes the listener fire only once.
        if (!getUIView().isViewDestroyed() && mScrollListener != null) {

            mScrollListener.onScrollFinish();
            mScrollListener = null;
        }
    }

    protected boolean isOnTop() {

        // canScrollVertically(-1) returning false means nothing lies above, so the list is at its
        // top.
        return !mRecyclerView.canScrollVertically(-1);
    }

    public LoadingMoreRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * This one flag controls both pull-to-refresh and load-more.
     */
    protected boolean isRefreshAble() {
        return true;
    }

    protected boolean isHorizontal() {
        return false;
    }

    protected boolean isGridLayout() {
        return false;
    }

    private boolean isSwipeEnable() {
        return false;
    }

}
