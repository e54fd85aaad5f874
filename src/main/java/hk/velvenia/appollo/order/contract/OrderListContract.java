/*
 * Declares the MVP parts of the order list. The View opens cancel and payment dialogs. The Model
 * builds flat row lists from OrderResult data through addHeader and addContentAndFooter. The
 * Presenter handles row buttons, content taps, payment steps, amounts and status names, and also
 * receives Braintree callbacks.
 */
package hk.velvenia.appollo.order.contract;

import android.util.Pair;

import com.baozi.pay.PaymentDialog;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.ui.dialog.CancelReasonDialog;

import java.util.List;

public class OrderListContract {
    public interface View {

        void showCancelDialog(int type, CancelReasonDialog.OnUploadReasonListener onUploadReasonListener);

        void showPaymentDialog(OrderFooterData data, PaymentDialog.PaymentChangeListener paymentChangeListener);

    }

    /**
     * Fetching comes from IModel; OrderListModel, with M as OrderInfo, calls the two row builders
     * once per order, header first.
     */
    public interface Model<M> extends IModel<M> {
        /**
         * addHeader takes a list of M while addContentAndFooter takes a list of OrderInfo; with M
         * set to OrderInfo both write into the same list.
         */
        void addHeader(List<M> list, OrderResult order);

        void addContentAndFooter(List<OrderInfo> list, OrderResult order);
    }


    public interface Presenter<M> extends BraintreeCancelListener, BraintreeErrorListener, PaymentMethodNonceCreatedListener, BaseMvpContract.Presenter {

        /**
         * android.view.View is written out in full because View inside this class names the
         * contract's own interface.
         */
        void onButtonClick(android.view.View view, M item);

        void onContentClick(OrderContentData item);

        void handleOrderResult(OrderResult order);

        void openCodVerify();

        void startPayPal();

        Pair<String, String> buildAmountPair();

        String getStatusName(int type);

        void onPaymentSucceeded();
    }
}
