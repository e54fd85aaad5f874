/*
 * Declares the MVP parts of the order detail screen. A View redraws with a loaded model M and
 * opens cancel and payment dialogs, and a Model yields the detail as an Observable. A Presenter
 * also receives Braintree cancel, error and nonce callbacks. Scope is a second screen-facing
 * interface for the loaded order, error and empty states.
 */
package hk.velvenia.appollo.order.contract;

import com.baozi.pay.PaymentDialog;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.bean.OrderDetailHeadBean;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.ui.dialog.CancelReasonDialog;

import io.reactivex.Observable;

public class OrderDetailContract {

    /**
     * View also takes clicks on OrderInfo items through OnItemClickListener.
     */
    public interface View<M> extends OnItemClickListener<OrderInfo> {
        void refreshSubView(M m);

        void setContainerVisible(int status);

        void showCancelDialog(int type, CancelReasonDialog.OnUploadReasonListener onUploadReasonListener);

        void showPaymentDialog(OrderDetailHeadBean data, PaymentDialog.PaymentChangeListener paymentChangeListener);
    }


    public interface Model<M> {
        /**
         * The params type is SimpleParams; OrderDetailModel implements this with M as OrderResult.
         */
        Observable<M> loadOrderDetail(SimpleParams params);
    }

    public interface Presenter extends BraintreeCancelListener, BraintreeErrorListener, PaymentMethodNonceCreatedListener {
        void initIntentData();

        void loadOrderDetail();

    }

    /**
     * The screen side the detail presenter drives: the loaded order and the error and empty states.
     */
    public interface Scope<M> {
        void showOrder(M m);

        void showError();

        /**
         * android.view.View is written out in full because View inside this class names the
         * contract's own interface.
         */
        void onClick(android.view.View v);

        void showEmpty();

    }
}
