/*
 * View side of the order list screen, tied to an OrderListFragment and built on
 * ViewDelegateRecyclerView, that opens the confirm, cancel-reason and payment dialogs the contract
 * asks for. Confirm dialogs take loosely typed params, the cancel-reason dialog is cached per
 * order type, and each payment dialog is new and filled from footer data. Both fragment dialogs
 * are shown through the fragment's child FragmentManager.
 */
package hk.velvenia.appollo.order.ui.delegate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baozi.pay.PaymentDialog;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.contract.OrderListContract;
import hk.velvenia.appollo.order.ui.dialog.CancelReasonDialog;
import hk.velvenia.appollo.order.ui.fragment.OrderListFragment;

@Keep
public class ViewDelegateFragmentOrder extends ViewDelegateRecyclerView<OrderListFragment, Object>
        implements OrderListContract.View {

    /**
     * The cached cancel dialog and the order type it was built for together decide in
     * showCancelDialog whether a new dialog is needed.
     */
    private CancelReasonDialog mCancelDialog;
    private int mCancelOrderType;

    public ViewDelegateFragmentOrder(OrderListFragment delegateView) {
        super(delegateView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_common_delegate;
    }

    // ================================ 和对话框有关 ================================ //
    @Override
    public void showDialog(Object... params) {
        // params[0], if an Integer, is the message resource id; otherwise 0 is passed on.
        int messageId = 0;
        if (params != null && params.length > 0 && params[0] instanceof Integer) {
            int value = (int) params[0];
            messageId = value;
        }
        AlertDialog dialog = getAlertDialog(messageId, R.string.cancel, R.string.sure);
        // params[1], if a click listener, replaces the positive button's handler, so the caller
        // decides what confirming does.
        if (params != null && params.length > 1 && params[1] instanceof View.OnClickListener) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((View.OnClickListener) params[1]);
        }
        // Touching outside does not dismiss the dialog, so one of the two buttons must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 显示取消原因
    @Override
    public void showCancelDialog(int orderType, CancelReasonDialog.OnUploadReasonListener listener) {
        // The dialog is built again when the orderType changes; the latest listener is always used.
        if (mCancelDialog == null || mCancelOrderType != orderType) {
            Bundle args = new Bundle();
            args.putInt("order_type", orderType);
            mCancelDialog = CancelReasonDialog.newInstance(args);
            // On the first call the null check builds the dialog even when orderType equals the
            // field's default of 0.
            mCancelOrderType = orderType;
        }
        mCancelDialog.setUploadReasonListener(listener);
        mCancelDialog.show(getUIView().getChildFragmentManager(), "Cancel Reason");
    }
    // ================================ 和对话框有关 ================================ //


    @Override
    public void showPaymentDialog(OrderFooterData orderFooterData, PaymentDialog.PaymentChangeListener listener) {
        // Without footer data the dialog opens with the COD pay type preselected and none of the
        // amount or limit arguments.
        int defaultPayId = PaymentDialog.PayMethod.COD.getPayType();
        int finalPayId = orderFooterData == null ? defaultPayId : orderFooterData.getPayMethodId();
        Bundle args = new Bundle();
        args.putInt("payId", finalPayId);
        // These reads are made only when footer data is given.
        if (orderFooterData != null) {
            // Each amount is turned into a plain double for the Bundle.
            args.putDouble("amount", orderFooterData.getTotalPrice().doubleValue());
            args.putDouble("codAmount", orderFooterData.getCodAmount().doubleValue());
            args.putDouble("priceMax", orderFooterData.getCodOrderPriceMax().doubleValue());
            args.putDouble("priceMin", orderFooterData.getCodOrderPriceMin().doubleValue());
            args.putBoolean("onlineLimit", orderFooterData.getPayOnlineLimited()); // 是否线上支付受限
            args.putBoolean("codFeeSection", orderFooterData.getInCodFeeSection());
            args.putString("payMethodCollection", orderFooterData.getPayMethodCollection());
        }

        PaymentDialog dialog = PaymentDialog.newInstance(args);
        dialog.setPaymentChangeListener(listener);
        // The dialog is put in pay-type-changing mode and its confirmed flag is reset before
        // showing, so it starts unconfirmed.
        dialog.setChangingPayType(true);
        if (orderFooterData != null) {
            // Coin info is loaded only when footer data supplies a coin id.
            dialog.loadCoinInfo(orderFooterData.getCoinId());
        }
        dialog.paymentConfirmed = false;
        dialog.show(getUIView().getChildFragmentManager(), PaymentDialog.class.getSimpleName());
    }
}
