/*
 * Activity base that builds its view delegate while the object is constructed and takes its layout
 * id from that delegate. After super.onCreate it installs the toolbar, creates the adapter,
 * initialises widgets and sets listeners, in that order. Results and destruction are forwarded to
 * the delegate, and the loading dialog and presenter checks go through one SupportDelegate.
 */
package hk.velvenia.appollo.common.mvp.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.baozi.mvp.base.BaseActivity;
import com.baozi.mvp.presenter.BasePresenter;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

import hk.velvenia.appollo.common.helper.InspectHelper;
import hk.velvenia.appollo.common.helper.SupportDelegate;
import hk.velvenia.appollo.common.mvp.IScope;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateWrapper;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

/**
 * @desc
 *  Mvp Activity封装
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity<T> implements IScope {
    private final SupportDelegate<ViewDelegateWrapper> supportDelegate = new SupportDelegate<>();
    private ViewDelegateWrapper delegate;
    private HybridAdapter adapter;
    protected BaseActionPresenter actionPresenter;

    public BaseMvpActivity() {
        // Runs before any lifecycle callback and before subclass field initializers, so the
        // delegate constructor receiving this must not depend on subclass fields.
        initDelegate();
    }

    private void initDelegate() {
        this.delegate = supportDelegate.createDelegate(getClass(), this);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // A missing delegate or a zero layout id throws here instead of producing an empty screen.
        InspectHelper.checkDelegate(delegate);
        int layoutRes = delegate.generateLayoutResId();
        InspectHelper.checkLayoutRes(layoutRes);
        return layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.setupToolbar(this, delegate);
        // The adapter is created before initWidget, so widgets can fetch it through getAdapter;
        // the default yields null.
        adapter = createAdapter();
        delegate.initWidget();
        delegate.setListener();
    }

    @SuppressWarnings("unchecked")
    public <D extends ViewDelegateWrapper> D getDelegate2() {
        // Unchecked cast: asking for the wrong delegate type throws ClassCastException at the
        // caller.
        return (D) delegate;
    }

    /**
     * 创建默认适配器
     */
    @SuppressWarnings("unchecked")
    protected <A extends HybridAdapter> A createAdapter() {
        return supportDelegate.createAdapter();
    }

    public HybridAdapter getAdapter() {
        return supportDelegate.requireAdapter(adapter);
    }

    @Override
    public T getPresenter() {
        return supportDelegate.requirePresenter(mPresenter);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public <A> A findView(int id, Object... argus) {
        // Always null here.
        return null;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        // Shows the dialog as well as returning it.
        return showLoadingDialog((DialogInterface.OnDismissListener) null);
    }

    /**
     * 显示对话框
     * @param listener 对话框消失的回调
     */
    public LoadingDialog showLoadingDialog(DialogInterface.OnDismissListener listener) {
        return supportDelegate.showLoadingDialogWithListener(this, listener);
    }

    @Override
    public void dismissLoadingDialog() {
        supportDelegate.dismissLoadingDialog();
    }

    @Override
    public void refreshData() {
        // Both steps are empty in this class, so refreshing does nothing until a subclass
        // overrides onLoadState or setRefreshing2.
        setRefreshing2(true);
        onLoadState(BaseMvpPresenter.MODE_REFRESH);
    }

    /**
     * 请求数据
     * @param action 行为
     */
    public void onLoadState(int action) {
    }

    /**
     * 设置刷新状态
     * @param isRefreshing 是否刷新
     */
    @Override
    public void setRefreshing2(boolean isRefreshing) {

    }

    public BaseActionPresenter getActionPresenter() {
        // Throws unless a subclass has assigned actionPresenter.
        InspectHelper.checkPresenter(actionPresenter);
        return actionPresenter;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate is null after onDestroy, so a result arriving later would fail here.
        this.getDelegate2().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate gets onDestroyView before its reference is dropped; afterwards getDelegate2
        // returns null.
        delegate.onDestroyView();
        delegate  = null;
        adapter = null;
    }
}
