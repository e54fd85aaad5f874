/*
 * Fragment base for list pages, paired with a delegate that may hold a refresh layout. The
 * delegate is created at construction, and initData wires the toolbar, adapter, widgets and
 * listeners and then marks the view ready. Each later visibility hint that finds the view ready
 * and visible reloads through refreshData, onLoadState and the presenter's loadPage. onDataLoaded
 * clears the indicator and resets the adapter or shows the footer.
 */
package hk.velvenia.appollo.common.mvp.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baozi.mvp.base.BaseFragment;
import com.baozi.mvp.presenter.BasePresenter;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

import hk.velvenia.appollo.common.helper.InspectHelper;
import hk.velvenia.appollo.common.helper.SupportDelegate;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

import java.util.List;

/**
 * @desc MVP Fragment封装  基类
 */
public abstract class BaseMvpFragment<T extends BaseMvpPresenter, H extends HybridAdapter, M> extends BaseFragment<T>
        implements BaseMvpContract.Scope<M> {

    private final SupportDelegate<ViewDelegateRecyclerView> supportDelegate = new SupportDelegate<>();
    private ViewDelegateRecyclerView delegate;
    private H adapter;
    protected BaseActionPresenter actionPresenter;

    public BaseMvpFragment() {
        // Runs before subclass field initializers, so the delegate constructor must not rely on
        // them.
        initDelegate();
    }

    private void initDelegate() {
        this.delegate = supportDelegate.createDelegate(getClass(), this);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        InspectHelper.checkDelegate(delegate);
        int layoutRes = delegate.generateLayoutResId();
        InspectHelper.checkLayoutRes(layoutRes);
        return layoutRes;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        supportDelegate.setupToolbar(getAppcompatActivity(), delegate);
        adapter = createAdapter();
        delegate.initWidget();
        delegate.setListener();
        // Set last, so visibility hints that arrive before widgets exist trigger no load; initData
        // itself does not load.
        viewCreated = true;
    }

    @SuppressWarnings("unchecked")
    public <D extends ViewDelegateRecyclerView> D getDelegate() {
        return (D) delegate;
    }

    protected H createAdapter() {
        // The default yields null, so getAdapter throws unless this is overridden.
        return supportDelegate.createAdapter();
    }

    @Override
    public H getAdapter() {
        return supportDelegate.requireAdapter(adapter);
    }

    @Override
    public BasePresenter getPresenter() {
        return getTypedPresenter();
    }

    @SuppressWarnings("unchecked")
    public T getTypedPresenter() {
        return supportDelegate.requirePresenter(mPresenter);
    }

    public BaseActionPresenter getActionPresenter() {
        InspectHelper.checkPresenter(actionPresenter);
        return actionPresenter;
    }

    @Nullable
    @Override
    public Activity getActivityContext() {
        // Null when the fragment is not attached.
        return super.getActivity();
    }

    @Override
    public <A> A findView(int id, Object... argus) {
        return null;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        // Shows the dialog as well as returning it.
        return supportDelegate.showLoadingDialog(getContext());
    }

    @Override
    public void onDataLoaded(List<M> data, int action) {
        // Every result, empty or not, stops the refresh indicator.
        setRefreshing2(false);
        // A load-more appends a page: keep the existing items and, on an empty page, show the footer. Any
        // other action replaces the list and shows the empty state when there is no data.
        if (action != BaseMvpPresenter.MODE_LOAD_MORE) {
            InspectHelper.checkAdapter(adapter);
            adapter.clear();
            // For example, MODE_REFRESH with an empty list clears the adapter and shows the empty
            // state, MODE_LOAD_MORE with an empty list shows the footer, and MODE_LOAD_MORE with
            // null changes nothing.
            if (data == null || data.isEmpty()) {
                Log.w(TAG, "List info is null");
                adapter.showEmpty();
            }
        } else if (data != null && data.isEmpty()) {
            mPresenter.showFooter(true);
        }
    }

    @Override
    public void setRefreshing2(boolean isRefreshing) {
        // The delegate may have no refresh layout, and then this does nothing.
        if (delegate.getRefreshLayout() != null) {
            delegate.getRefreshLayout().setRefreshing(isRefreshing);
        }
    }

    @Override
    public void refreshData() {
        // Starts the indicator through the delegate, then requests the refresh page.
        getDelegate().setRefreshing(true);
        onLoadState(BaseMvpPresenter.MODE_REFRESH);
    }

    @Override
    public void onLoadState(int type) {
        // Uses mPresenter directly, so there is no presenter check here.
        mPresenter.loadPage(type);
    }

    /**
     * Viewpager 滑动时调用
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    /**
     * Both flags start false for each new fragment instance.
     */
    private boolean viewCreated = false;
    private boolean dataRequested = false;

    // 延迟加载数据
    // 1. 在第一次页面创建时,
    // 2. 页面存在, 并且可见时
    private void loadIfVisible() {
        if (viewCreated) { // 必须在initData 初始化完成
            if (getUserVisibleHint()) {
                // Each visible hint after initData reloads, even when data was requested before.
                lazyLoad();
                dataRequested = true;
            } else if (dataRequested) {
                dataRequested = false;
            }
        }
    }

    protected void lazyLoad() {
        // Override to load differently when the page becomes visible.
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate must still exist, since it is used here without a check.
        this.getDelegate().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // low memory， clear cache for ImageLoader
        ImageLoaderUtil.getInstance().trimMemory(context, 80);
    }

    @Override
    public void dismissLoadingDialog() {
        supportDelegate.dismissLoadingDialog();
    }
}
