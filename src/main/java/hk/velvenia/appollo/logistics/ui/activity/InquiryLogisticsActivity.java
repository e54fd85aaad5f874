/*
 * Hosts the logistics screen, with ViewDelegateLogistic as its view delegate and an item-less
 * EmptyLogisticAdapter as its list adapter. Load-state requests are forwarded to
 * InquiryLogisticsPresenter, which reports progress back through setRefreshing2.
 */
package hk.velvenia.appollo.logistics.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.presenter.InquiryLogisticsPresenter;
import hk.velvenia.appollo.logistics.ui.adapter.EmptyLogisticAdapter;
import hk.velvenia.appollo.logistics.ui.delegate.ViewDelegateLogistic;

@Route(path = "/order/logistics")
@DelegateClass(value = ViewDelegateLogistic.class)
public class InquiryLogisticsActivity extends BaseMvpActivity implements InquiryLogisticsContract.Scope {

    @Override
    protected BasePresenter createBasePresenter() {
        return newPresenter();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createEmptyAdapter();
    }

    @Override
    public void onLoadState(int state) {
        // The cast relies on createBasePresenter returning an InquiryLogisticsPresenter;
        // onRefreshData sets the refreshing flag again before loading.
        setRefreshing2(true);
        ((InquiryLogisticsPresenter) getPresenter()).onRefreshData();
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        getDelegate2().setRefreshing(refreshing);
        if (refreshing) {
            // Only the start of a load resets the adapter; ending one leaves whatever state the
            // presenter set.
            getAdapter().resetState();
        }
    }

    public EmptyLogisticAdapter createEmptyAdapter() {
        return new EmptyLogisticAdapter(this, getPresenter());
    }

    protected InquiryLogisticsPresenter newPresenter() {
        return new InquiryLogisticsPresenter();
    }

}
