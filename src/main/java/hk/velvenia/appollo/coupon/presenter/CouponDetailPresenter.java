/*
 * Drives the coupon detail screen: it reads coupon identifiers from the launching intent, fetches
 * the coupon and maps it to a display state. onCreate builds the model, so it must run before
 * onRefreshData. onRefreshData posts userId, couponId and an optional couponMemberId, then passes
 * the result to the activity. calculateStatus turns overdue, canTake, amount, getsTotal and
 * useFlag into a code from 0 to 5 and stores it on the item. updateStatusView then calls the
 * matching show method for that code.
 */
package hk.velvenia.appollo.coupon.presenter;

import android.os.Bundle;

import com.baozi.application.MVPApplication;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponDetailContract;
import hk.velvenia.appollo.coupon.model.CouponDetailModel;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;

public class CouponDetailPresenter
        extends JBasePresenter<CouponDetailActivity>
        implements CouponDetailContract.Presenter<CouponItem> {

    /**
     * These stay 0 or false when the matching extra is absent.
     */
    private int couponId;
    private int couponMemberId;
    /**
     * Read from the couponFromOrder extra; public, unlike the other arguments.
     */
    public int couponFromOrder;
    /**
     * When true, an active coupon is never classed as unclaimed (1) or as expired by exhaustion
     * (4); it goes straight to the useFlag check.
     */
    private boolean fromMineObtained;//是否从我的优惠券里面跳转过来
    private CouponDetailContract.Model<CouponItem> model;

    @Override
    public void onCreate() {
        model = new CouponDetailModel(this);
        initArguments();
    }

    @Override
    public void initArguments() {
        // getExtras can be null; then, or when couponId is missing, every argument keeps its
        // default.
        Bundle extras = mView.getIntent().getExtras();
        if (extras != null && extras.containsKey("couponId")) {
            if (extras.containsKey("couponId")) {
                couponId = extras.getInt("couponId");
            }
            if (extras.containsKey("couponMemberId")) {
                couponMemberId = extras.getInt("couponMemberId");
            }
            if (extras.containsKey("couponFromOrder")) {
                couponFromOrder = extras.getInt("couponFromOrder");
            }
            if (extras.containsKey("couponFromMineObtained")) {
                fromMineObtained = extras.getBoolean("couponFromMineObtained");
            }
        }
    }

    @Override
    public void onRefreshData() {
        mView.setRefreshing2(true);
        SimpleParams params = SimpleParams.create();
        params.putP("userId", MVPApplication.getString("userId", ""));
        params.putP("couponId", couponId);
        // couponMemberId is sent only when non-zero, so 0 means the request is made by couponId
        // alone.
        if (couponMemberId != 0) {
            params.putP("couponMemberId", couponMemberId);
        }
        model.fetchCoupon(params).subscribe(new JObserver<CouponItem>(this, true) {
            @Override
            public void onResult(CouponItem couponItem) {
                // The view may be destroyed before the reply arrives, so handling stops there.
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }
                mView.showCouponItem(couponItem);
                mView.setRefreshing2(false);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                if (mView == null || mView.isViewDestroyed()) {
                    return;
                }
                // The check matches exact classes, not instanceof, so subclasses of these
                // exceptions go to the base handler. Connection failures show the network error
                // view, and a NullPointerException shows the no-data view.
                Class<? extends Throwable> c = e.getClass();
                if (c.equals(UnknownHostException.class)
                        || c.equals(SocketTimeoutException.class)
                        || c.equals(ConnectException.class)) {
                    mView.showNetworkErrorView();
                } else if (c.equals(NullPointerException.class)) {
                    mView.showNoDataView();
                } else {
                    super.onError(e);
                }
                // The refresh indicator is cleared on every error path that gets this far,
                // including after the base handler.
                mView.setRefreshing2(false);
            }
        });
    }


    @Override
    public void updateStatusView(CouponItem module) {
        // Each code 0 to 5 maps to one show method; any other value shows nothing, though
        // calculateStatus yields only these six.
        switch (calculateStatus(module)) {
            case 0:
                mView.showEmptyView();
                break;
            case 1:
                mView.showUnclaimedView();
                break;
            case 2:
                mView.showNoStartView();
                break;
            case 3:
                mView.showUnusedView();
                break;
            case 4:
                mView.showExpiredView();
                break;
            case 5:
                mView.showUsedView();
                break;
        }
    }

    @Override
    public int calculateStatus(CouponItem couponItem) {

        // Status stays 0 (empty view) when overdue is neither 1 nor 2.
        int status = 0;

        switch (couponItem.getOverdue()) {
            case 1:

                // If the coupon can be taken and the screen was not opened from obtained coupons,
                // it is exhausted (4) when amount equals getsTotal, else unclaimed (1). Example:
                // canTake true, amount 100, getsTotal 100 gives 4.
                if (couponItem.getCanTake() && !fromMineObtained) {

                    if (couponItem.getAmount() == couponItem.getGetsTotal()) {
                        status = 4;
                    } else {
                        status = 1;
                    }
                } else {

                    // Otherwise useFlag 0 gives unused (3) and any other flag gives used (5).
                    if (couponItem.getUseFlag() == 0) {
                        status = 3;
                    } else {
                        status = 5;
                    }
                }

                break;
            case 2:

                // With overdue 2, a non-zero useFlag gives used (5); otherwise the coupon has not
                // started (2).
                if (couponItem.getUseFlag() != 0) {
                    status = 5;
                } else {
                    status = 2;
                }
                break;
        }

        // The result is written back to the item, so later reads of its status match what was
        // shown.
        couponItem.setStatus(status);
        return status;
    }
}
