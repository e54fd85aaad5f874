/*
 * Runs coupon actions for whichever screen hosts it, and reacts according to that screen's
 * concrete class. request dispatches on an action code, and only code 2 does anything: it takes a
 * coupon through CouponActionModel. On success, the center, list and detail screens hide their
 * loading dialog and show a toast. The center then refreshes by coupon id while the list and
 * detail reload, and the push screen stops refreshing and is told the action is done. Hosts of any
 * other class get no reaction.
 */
package hk.velvenia.appollo.coupon.presenter;

import android.widget.Toast;

import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.IScope;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.coupon.contract.CouponActionContract;
import hk.velvenia.appollo.coupon.model.CouponActionModel;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;
import hk.velvenia.appollo.coupon.ui.fragment.CouponCenterFragment;
import hk.velvenia.appollo.coupon.ui.fragment.CouponListFragment;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.push.ui.activity.PushCouponActivity;

import org.jetbrains.annotations.NotNull;

public class CouponActionPresenter
        extends BaseActionPresenter<IScope> {

    /**
     * Codes handed to the host through findView: one asks the center to refresh for a coupon id,
     * the other signals that the push screen's take action finished.
     */
    public static final int REQUEST_CODE_REFRESH = 0x1001;
    public static final int REQUEST_CODE_PUSH_DONE = 0x1002;
    private final CouponActionContract.Model actionModel;

    /**
     * The model gets this presenter as its owner; the host is stored in the inherited mView field.
     */
    public CouponActionPresenter(IScope mView) {
        actionModel = new CouponActionModel(this);
        this.mView = mView;
    }

    @Override
    public void request(int code, SimpleParams params) {
        // Any code other than 2 falls through and does nothing.
        switch (code) {
            case 2:
                actionModel.takeCoupon(params).subscribe(new JObserver<Object>(this) {
                    @Override
                    public void onResult(Object o) {
                        // The reply may arrive after the screen is gone, so a null or destroyed
                        // view ends handling.
                        if (mView == null || mView.isViewDestroyed()) return;
                        if (mView instanceof CouponCenterFragment) {
                            mView.dismissLoadingDialog();
                            // Hands the center the refresh code together with the couponId from
                            // the original request parameters.
                            mView.findView(REQUEST_CODE_REFRESH, params.get("couponId"));
                            Toast.makeText(mView.getContext(), R.string.order_receive_success, Toast.LENGTH_SHORT).show();
                        } else if (mView instanceof CouponListFragment) {
                            mView.dismissLoadingDialog();
                            mView.refreshData();
                            Toast.makeText(mView.getContext(), R.string.order_receive_success, Toast.LENGTH_SHORT).show();
                        } else if (mView instanceof CouponDetailActivity) {
                            mView.dismissLoadingDialog();
                            mView.refreshData();
                            Toast.makeText(mView.getContext(), R.string.order_receive_success, Toast.LENGTH_SHORT).show();
                        } else if (mView instanceof PushCouponActivity) {
                            // The push screen gets no toast; it clears its refresh indicator and
                            // receives REQUEST_CODE_PUSH_DONE.
                            mView.setRefreshing2(false);
                            mView.findView(REQUEST_CODE_PUSH_DONE);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if (mView == null || mView.isViewDestroyed()) return;
                        if (mView instanceof CouponCenterFragment) {
                            mView.dismissLoadingDialog();
                            // The base JObserver error handling runs only after the loading dialog
                            // is hidden.
                            super.onError(e);
                        } else if (mView instanceof CouponListFragment) {
                            mView.dismissLoadingDialog();
                            super.onError(e);
                        } else if (mView instanceof CouponDetailActivity) {
                            mView.dismissLoadingDialog();
                            super.onError(e);
                        } else if (mView instanceof PushCouponActivity) {
                            // On the push screen a failure reloads its data instead of hiding a
                            // dialog.
                            mView.refreshData();
                            String message = e.getMessage();
                            // The base error handling is skipped when the message equals the
                            // code_1601, code_1602 or code_1606 resource string; a null message
                            // always reaches it.
                            if (message == null || !(message.equals(getString(R.string.code_1601)) || message.equals(getString(R.string.code_1602)) || message.equals(getString(R.string.code_1606))))
                                super.onError(e);
                        }
                    }
                });
                break;
        }
    }
}
