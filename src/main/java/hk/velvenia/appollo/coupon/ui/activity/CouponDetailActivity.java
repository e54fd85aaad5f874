/*
 * Shows one coupon's details. Data comes through CouponDetailPresenter and goes to the
 * ViewDelegateCouponDetail delegate, plus a CouponDetailAdapter that serves the footer, error and
 * empty states. The presenter works out the coupon's status and calls the matching show…View
 * method, which hands the cached couponItem to the delegate. A dataChanged flag builds up across
 * refreshes and status clicks, so finish can report RESULT_OK to the screen that opened this one.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponDetailContract;
import hk.velvenia.appollo.coupon.presenter.CouponActionPresenter;
import hk.velvenia.appollo.coupon.presenter.CouponDetailPresenter;
import hk.velvenia.appollo.coupon.ui.adapter.CouponDetailAdapter;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateCouponDetail;

@Route(path = "/order/coupon/detail")
@DelegateClass(ViewDelegateCouponDetail.class)
public class CouponDetailActivity extends BaseMvpActivity implements CouponDetailContract.Scope<CouponItem>{

    /**
     * Cleared by the first onStart, so only later starts, such as returning to this screen, call
     * refreshData.
     */
    private boolean firstStart = true;

    /**
     * Once true it stays true for the life of the activity; finish turns it into RESULT_OK.
     */
    private boolean dataChanged;

    /**
     * Null until the first non-null coupon arrives. A later null item leaves the previous coupon
     * in place.
     */
    private CouponItem couponItem;

    private CouponActionPresenter actionPresenter;

    @Override
    protected void onStart() {
        super.onStart();
        //检查状态
        if (firstStart) {
            firstStart = false;
        } else {
            refreshData();
        }
    }

    @Override
    public void onLoadState(int state) {
        ((CouponDetailPresenter) getPresenter()).onRefreshData();
    }

    public void showCouponItem(CouponItem item) {
        //检查数据是否改变
        dataChanged = dataChanged || isCouponChanged(item);
        if (item != null) {
            this.couponItem = item;
            //计算时间差
            this.couponItem.setIntervalTime(item.getServerTime() - System.currentTimeMillis());
            //更新状态面板
            ((CouponDetailPresenter) getPresenter()).updateStatusView(item);
            //更新非状态面板
            getDelegate2().updateWidget(item);
        } else {
            showNoDataView();
        }
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        getDelegate2().setRefreshing(refreshing);
        // Only the start of a refresh hides the content and shows the footer. When refreshing is
        // false, this method only stops the indicator.
        if (refreshing) {
            //开始刷新
            getDelegate2().setContainerVisible(View.INVISIBLE);
            getAdapter().showFooter();
        }
    }

    @Override
    public void showEmptyView() {
        // The click handler marks the cached coupon overdue with value 1, records a change for
        // finish and re-runs the status update. It dereferences couponItem, so a coupon must have
        // been shown first.
        getDelegate2().handleNoStartView(couponItem, v -> {
            //处理点击事件
            dataChanged = true;
            couponItem.setOverdue(1);
            //更新状态面板
            ((CouponDetailPresenter) getPresenter()).updateStatusView(couponItem);
        });
    }

    @Override
    public void showUnclaimedView() {
        getDelegate2().handleUnclaimView(couponItem);
    }

    @Override
    public void showNoStartView() {
        getDelegate2().handleExpiredView();
    }

    @Override
    public void showUnusedView() {
        // Tells the delegate whether the presenter's couponFromOrder is non-zero.
        getDelegate2().handleGottedView(((CouponDetailPresenter) getPresenter()).couponFromOrder != 0);
    }

    @Override
    public void showExpiredView() {
        getDelegate2().handleEmptyView();
    }

    @Override
    public void showUsedView() {
        getDelegate2().handleUsedView();
    }

    @Override
    public void showNetworkErrorView() {
        getAdapter().showError();
    }

    @Override
    public void showNoDataView() {
        getAdapter().showEmpty();
    }

    @Override
    public CouponItem getCouponItem() {
        return couponItem;
    }

    @Override
    public void finish() {
        // The result is set only when a status change was seen; otherwise the caller gets the
        // default result.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        // Stops the delegate's countdown, if it has one, before the activity finishes.
        if (getDelegate2().getCountdownView() != null) {
            getDelegate2().getCountdownView().stop();
        }
        super.finish();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createPresenter();
    }

    protected CouponDetailPresenter createPresenter() {
        return new CouponDetailPresenter();
    }

    @Override
    public CouponDetailAdapter createAdapter() {
        return new CouponDetailAdapter(this, getPresenter());
    }

    @Override
    public ViewDelegateCouponDetail getDelegate2() {
        return (ViewDelegateCouponDetail) super.getDelegate2();
    }

    /**
     * True only when both the cached and the new coupon exist and the presenter computes different
     * statuses for them. A first load, with no cached coupon, never counts as a change.
     */
    public boolean isCouponChanged(CouponItem item) {
        //检查优惠券的状态是否改变
        return couponItem != null && item != null && ((CouponDetailPresenter) getPresenter()).calculateStatus(couponItem) != ((CouponDetailPresenter) getPresenter()).calculateStatus(item);
    }

    @Override
    public CouponActionPresenter getActionPresenter() {
        // Created on first request and reused afterwards.
        if (actionPresenter == null) {
            actionPresenter = new CouponActionPresenter(this);
        }
        return actionPresenter;
    }
}
