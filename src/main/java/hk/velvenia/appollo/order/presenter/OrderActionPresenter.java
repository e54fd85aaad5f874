/*
 * Runs order operations for a view: adding items to the cart, confirming, cancelling, creating or
 * re-pricing an order, and the two PayPal payment steps. Callers pick an operation with an ACTION_
 * constant and pass its parameters to request(), which calls the matching OrderActionModel method
 * and subscribes with a JObserver. Results go back through the view as a toast, a refreshData()
 * call, or a findView() call keyed by a RESULT_ code. Payment takes two requests:
 * ACTION_PAYPAL_START fetches a token and opens the PayPal sheet, and the nonce from that sheet is
 * then sent with ACTION_PAY_NONCE.
 */
package hk.velvenia.appollo.order.presenter;

import android.util.Pair;

import com.baozi.location.JObserver;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.common.mvp.IScope;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.bean.ResponseFlag;
import hk.velvenia.appollo.order.model.OrderActionModel;

/**
 * 订单加入购物车，确认订单，取消订单。加载PAYPAL流程
 * <p>
 */

public class OrderActionPresenter extends BaseActionPresenter<IScope> {
    /**
     * Action codes for request(), numbered 1 to 7 upward from ACTION_ADD; each value must stay
     * distinct because the switch in request() selects on it.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_CONFIRM = ACTION_ADD + 1;
    public static final int ACTION_CANCEL = ACTION_ADD + 2;
    public static final int ACTION_LOAD_ORDER = ACTION_ADD + 3;
    public static final int ACTION_LOAD_EXTRA = ACTION_ADD + 4;
    public static final int ACTION_PAYPAL_START = ACTION_ADD + 5;
    public static final int ACTION_PAY_NONCE = ACTION_ADD + 6;

    /**
     * Keys passed to the view's findView(): RESULT_ORDER carries an OrderResult, RESULT_PAY_INFO
     * asks the view for the currency and amount pair, and RESULT_PAY_DONE reports a finished
     * payment.
     */
    public static final int RESULT_ORDER = 0x1001;
    public static final int RESULT_PAY_INFO = 0x1002;
    public static final int RESULT_PAY_DONE = 0x1003;

    private final OrderActionModel model;

    public OrderActionPresenter(IScope view) {
        model = new OrderActionModel(this);
        mView = view;
    }

    /**
     * Every branch hands doFinally() a lambda that dismisses the loading dialog, so callers show the
     * dialog before calling request(). An unknown action does nothing and leaves any shown dialog
     * in place.
     */
    @Override
    public void request(int action, SimpleParams params) {
        switch (action) {
            case ACTION_ADD:
                // On success this only shows a toast; the view's data is not reloaded.
                model.addSkuToCart(params).doFinally(() -> mView.dismissLoadingDialog())
                        .subscribe(new JObserver<Object>(this,
                                o -> ToastUtils.show(mView.getResources().getString(R.string.add_success))));
                break;
            case ACTION_CONFIRM:
                // Confirm and cancel both reload the view's data on success rather than patching
                // the shown order.
                model.confirmOrder(params).doFinally(() -> mView.dismissLoadingDialog())
                        .subscribe(new JObserver<ResponseFlag>(this, flag -> mView.refreshData()));
                break;
            case ACTION_CANCEL:
                model.cancelOrder(params).doFinally(() -> mView.dismissLoadingDialog())
                        .subscribe(new JObserver<ResponseFlag>(this, flag -> mView.refreshData()));
                break;
            case ACTION_LOAD_ORDER:
                // Order creation here and the pay-method change below both send the returned
                // OrderResult to the view under RESULT_ORDER, so the view handles both the same
                // way.
                model.createOrder(params).doFinally(() -> mView.dismissLoadingDialog())
                        .subscribe(new JObserver<OrderResult>(this, result -> {
                                    mView.findView(RESULT_ORDER, result);
                                }
                        ));
                break;
            case ACTION_LOAD_EXTRA:
                model.changePayMethod(params).doFinally(() -> mView.dismissLoadingDialog())
                        .subscribe(new JObserver<OrderResult>(this, result -> {
                                    mView.findView(RESULT_ORDER, result);
                                }
                        ));
                break;
            case ACTION_PAYPAL_START:
                // First payment step: the server token s is used to create a BraintreeFragment
                // bound to the view's activity.
                model.getPayToken(params).doFinally(() -> mView.dismissLoadingDialog()
                ).subscribe(new JObserver<String>(this, s ->
                        {
                            BraintreeFragment fragment = BraintreeFragment.newInstance(mView.getActivityContext(), s);
                            // The view's presenter must implement BraintreeListener or this cast
                            // throws ClassCastException; that presenter then gets the nonce,
                            // cancel and error callbacks, and the order presenters'
                            // onPaymentMethodNonceCreated sends ACTION_PAY_NONCE.
                            fragment.addListener((BraintreeListener) mView.getPresenter());
                            // The view must answer RESULT_PAY_INFO with a non-null Pair. second is
                            // the request amount and appears in the shown text, and first goes to
                            // currencyCode(). The presenters build it as ("USD", formatted amount).
                            Pair<String, String> pair = (Pair<String, String>) mView.findView(RESULT_PAY_INFO, new Object[]{});
                            // Starts a one-time payment for the amount in pair.second; the billing
                            // description repeats the same amount.
                            PayPal.requestOneTimePayment(fragment,
                                    new PayPalRequest(pair.second)
                                            .currencyCode(pair.first)
                                            .displayName("SkyBay")
                                            .billingAgreementDescription("you will pay：" + pair.second)
                            );
                        }
                        )
                );
                break;
            case ACTION_PAY_NONCE:
                // Second payment step: createPayment sends the nonce parameters, and on success
                // the view is told through RESULT_PAY_DONE with an empty argument array.
                model.createPayment(params).doFinally(() -> mView.dismissLoadingDialog
                        ()).subscribe(new JObserver<Object>(this,
                        o -> mView.findView(RESULT_PAY_DONE, new Object[]{})));
                break;
            default:
                break;
        }
    }
}
