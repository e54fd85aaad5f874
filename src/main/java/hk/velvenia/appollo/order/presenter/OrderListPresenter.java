/*
 * Backs an order list page filtered by one status tab and handles the buttons on each listed
 * order. The tab number from the fragment arguments becomes the server status filter in
 * createParams(). Taps on a button are routed by its shown text to repurchase, confirm, cancel,
 * tracking lookup or payment, and each action goes through the fragment's OrderActionPresenter.
 * selectedOrder, set when the pay button is tapped, is the order that the pay-method change, COD
 * verification, PayPal amount and payment callbacks all work on.
 */
package hk.velvenia.appollo.order.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.common.AppInfoUtils;
import com.baozi.pay.PaymentDialog;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.example.lib_common_util.AppUtils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.common.helper.AlarmManagerUtil;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.contract.OrderListContract;
import hk.velvenia.appollo.order.enums.PayMethod;
import hk.velvenia.appollo.order.model.OrderListModel;
import hk.velvenia.appollo.order.ui.activity.OrderDetailActivity;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateFragmentOrder;
import hk.velvenia.appollo.order.ui.fragment.OrderListFragment;

import java.util.List;

/**
 * 订单LIST
 * <p>
 */

public class OrderListPresenter extends BaseMvpPresenter<OrderListFragment, OrderInfo> implements
        OrderListContract.Presenter<OrderInfo> {
    /**
     * Tab number from the order_status argument; it is 0 when absent, which maps to no status
     * filter.
     */
    private int orderStatus;
    /**
     * Set when the pay button is tapped; the payment methods below read it, and only openCodVerify
     * checks it for null.
     */
    private OrderFooterData selectedOrder;

    @Override
    public void onCreate() {
        model = new OrderListModel(this);
    }

    @Override
    public void onFragmentReady() {
        Bundle bundle = mView.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("order_status"))
                orderStatus = bundle.getInt("order_status");
        }
    }

    @Override
    protected SimpleParams createParams() {
        SimpleParams params = SimpleParams.create();
        // page comes from the base presenter, so every page request carries the same status
        // filter.
        params.putP("pageNum", page);
        params.putP("statusListString", getStatusName(orderStatus));
        // Tab 4 also asks for auxiliaryStatus 1, giving params pageNum, statusListString "300" and
        // auxiliaryStatus 1.
        if (orderStatus == 4)
            params.putP("auxiliaryStatus", 1);
        return params;
    }

    @Override
    public String getStatusName(int status) {
        // Maps tab numbers to comma-separated status codes; tab 2 covers three codes, and any
        // other tab returns null.
        String statusStr = null;
        switch (status) {
            case 1:
                statusStr = "0";
                break;
            case 2:
                statusStr = "100,600,601";
                break;
            case 3:
                statusStr = "200";
                break;
            case 4:
                statusStr = "300";
                break;
            default:
                break;
        }
        return statusStr;
    }

    @Override
    public void onContentClick(OrderContentData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("order_id", data.getOrderId());
        // The order type is passed as a string under order_status; the detail presenter reads only
        // order_id.
        bundle.putString("order_status", String.valueOf(data.getOrderType()));
        mView.openActivity(OrderDetailActivity.class, bundle);
    }

    @Override
    public void onButtonClick(View view, OrderInfo info) {
        // Buttons are matched by their displayed text against localized strings, so the view must
        // be a TextView and its text must equal the resource exactly.
        String value = ((TextView) view).getText().toString();

        if (TextUtils.equals(getString(R.string.txt_review), value)) {
            //评价

        } else if (TextUtils.equals(getString(R.string.txt_repurchase), value)) {
            //再次购买
            mView.getDelegate()
                    .showDialog(R.string.txt_repurchase_hint, (View.OnClickListener) view1 -> {
                        // Runs only after the user confirms the dialog, and sends the order id
                        // with ACTION_ADD.
                        SimpleParams params = SimpleParams.create();
                        params.putP("id", ((OrderFooterData) info).getId());
                        mView.getActionPresenter().request(OrderActionPresenter.ACTION_ADD, params);
                        mView.getDelegate().dismissDialog();
                        mView.getLoadingDialog();
                    });
        } else if (TextUtils.equals(getString(R.string.txt_inquiry_logistics), value)) {
            //物流查询
            Bundle bundle = new Bundle();
            // The logistics screen gets the order sn under the key ordersn, not order_sn.
            bundle.putString("ordersn", ((OrderFooterData) info).getOrderSn());
            mView.openActivity(InquiryLogisticsActivity.class, bundle);
        } else if (TextUtils.equals(getString(R.string.txt_confirm_order), value)) {
            //确认订单
            mView.getDelegate().showDialog(R.string.txt_confirm_hint, (View.OnClickListener) view1 -> {
                SimpleParams params = SimpleParams.create();
                params.putP("id", ((OrderFooterData) info).getId());
                mView.getActionPresenter().request(OrderActionPresenter.ACTION_CONFIRM, params);
                mView.getDelegate().dismissDialog();
                mView.getLoadingDialog();
            });
        } else if (TextUtils.equals(getString(R.string.txt_cancel), value)) {
//            取消
            OrderFooterData data = (OrderFooterData) info;
            ((ViewDelegateFragmentOrder) mView.getDelegate())
                    .showCancelDialog(data.getOrderType(), (choice, advise) -> {
                        // choice and advise come from the cancel dialog and are sent along with
                        // the order sn and id.
                        SimpleParams params = SimpleParams.create();
                        params.putP("orderSn", data.getOrderSn());
                        params.putP("id", data.getId());
                        params.putP("chioce", choice);
                        params.putP("advise", advise);
                        mView.getActionPresenter().request(OrderActionPresenter.ACTION_CANCEL, params);
                        mView.getLoadingDialog();
                    });

        } else if (TextUtils.equals(getString(R.string.txt_pay), value)) {
//            更改支付方式
            ((ViewDelegateFragmentOrder) mView.getDelegate())
                    .showPaymentDialog((OrderFooterData) info, new PaymentDialog.PaymentChangeListener() {
                        @Override
                        public void onPayTypeChange(int payMethodId) {
                            // A pay-method change re-prices the order on the server through
                            // ACTION_LOAD_EXTRA, and the result comes back under RESULT_ORDER.
                            SimpleParams params = SimpleParams.create();
                            params.putP("payMethodId", payMethodId);
                            params.putP("orderSn", selectedOrder.getOrderSn());
                            params.putP("userId", AppInfoUtils.getUserId());
                            mView.getActionPresenter().request(OrderActionPresenter.ACTION_LOAD_EXTRA, params);

                        }

                        @Override
                        public void onPayPalConfirm() {
                            OrderListPresenter.this.startPayPal();
                        }

                        @Override
                        public void onCodConfirm() {
                            OrderListPresenter.this.openCodVerify();
                        }
                    });

            // The listener methods read selectedOrder rather than info, so they act on whatever
            // order this field holds when they run, here the one whose pay button was tapped.
            selectedOrder = (OrderFooterData) info;
        }
    }

    @Override
    public void handleOrderResult(OrderResult result) {
        // Does nothing once the fragment is detached from its activity.
        if (mView.getActivity() != null) {
            AlarmManagerUtil.scheduleReminder(mView.getActivity(), result.getId());
            // The new totals are written into selectedOrder so that buildAmountPair and the COD
            // bundle use the re-priced amounts.
            selectedOrder.setAmountEn(result.getAmountEn());
            selectedOrder.setTotalPrice(result.getAmount());
            // COD goes to verification and any other pay method goes to PayPal.
            if (result.getPayMethodId().intValue() == PayMethod.COD.getPayType()) {
                openCodVerify();
            } else {
                startPayPal();
            }
        }
    }

    @Override
    public void openCodVerify() {
        // The dialog is dismissed even when no order is selected.
        mView.dismissLoadingDialog();
        if (selectedOrder != null) {
            String countryCode = selectedOrder.getContactWayCountryPhoneCode();
            // An empty phone country code falls back to a fixed default.
            countryCode = TextUtils.isEmpty(countryCode) ? "966" : countryCode;
            Bundle bundle = new Bundle();
            bundle.putString("order_sn", selectedOrder.getOrderSn());
            bundle.putInt("order_id", selectedOrder.getId());
            bundle.putDouble("amount", selectedOrder.getTotalPrice().doubleValue());
            bundle.putDouble("amountEn", selectedOrder.getAmountEn().doubleValue());
            bundle.putString("phone", selectedOrder.getPhone());
            bundle.putString("phone_code", countryCode);
            // Started from the hosting activity with a request code, so the result goes back to
            // that activity's result handling.
            ARouter.getInstance().build("/order/cod/verify").with(bundle).navigation(mView.getAppcompatActivity(), 4098, null);
        }

    }

    @Override
    public void startPayPal() {
        mView.getActionPresenter().request(OrderActionPresenter.ACTION_PAYPAL_START, SimpleParams.create());
    }

    @Override
    public Pair<String, String> buildAmountPair() {
        // Reads selectedOrder's amountEn, which handleOrderResult updates after a pay-method
        // change.
        String amount = AppUtils.formatPrice(selectedOrder.getAmountEn());
        return new Pair<>("USD", amount);
    }

    @Override
    public void onPaymentSucceeded() {
        if (mView.getActivity() != null) {
            // Logs the purchase, cancels the reminder scheduled in handleOrderResult and reloads
            // the list; all of it is skipped when the fragment is detached.
            FirebaseManager.logPurchase(selectedOrder.getAmountEn().doubleValue(), selectedOrder.getId() + "");
            FirebaseManager.logEvents(new String[]{"PayPal_Pay_Succeed"});
            AlarmManagerUtil.cancelReminder(mView.getActivity(), selectedOrder.getId());
            mView.dismissLoadingDialog();
            mView.refreshData();
        }

    }

    @Override
    public void onCancel(int requestCode) {
        // Cancel and error both close the dialog and reload the list.
        mView.dismissLoadingDialog();
        mView.refreshData();
    }

    @Override
    public void onError(Exception error) {
        mView.dismissLoadingDialog();
        mView.refreshData();
    }

    @Override
    public void onPaymentMethodNonceCreated(final PaymentMethodNonce paymentMethodNonce) {
        // Sends the nonce with the selected order's sn; businessType and channel are fixed at 1.
        SimpleParams params = SimpleParams.create();
        params.putP("businessType", 1);
        params.putP("businessOrderNumber", selectedOrder.getOrderSn());
        params.putP("channel", 1);
        params.putP("paymentMethodNonce", paymentMethodNonce.getNonce());
        mView.getActionPresenter().request(OrderActionPresenter.ACTION_PAY_NONCE, params);
    }

    // counts the items of view type 16, or all items when there are none
    public int countDisplayable(List<OrderInfo> list) {
        // Example: 5 items with 2 of view type 16 give 2, and 5 items with none of that type give
        // 5.
        int total = list.size();
        int choice = 0;
        for (OrderInfo info : list) {
            if (info.getViewType().intValue() == 16)
                choice++;
        }
        return choice > 0 ? choice : total;
    }

}
