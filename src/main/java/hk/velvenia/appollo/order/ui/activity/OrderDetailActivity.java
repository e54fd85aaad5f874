/*
 * Shows one order's details and turns the order's action buttons into server requests. Order data
 * comes from OrderDetailPresenter, reached by casting getPresenter(). Cancel, repurchase,
 * payment-method change and confirm go through a lazily created OrderActionPresenter, and its
 * results come back through findView as numbered commands handled in handleCommand. Layout work is
 * delegated to ViewDelegateOrderDetail.
 */
package hk.velvenia.appollo.order.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.common.AppInfoUtils;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.pay.PaymentDialog;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateWrapper;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.contract.OrderDetailContract;
import hk.velvenia.appollo.order.enums.PayMethod;
import hk.velvenia.appollo.order.presenter.OrderActionPresenter;
import hk.velvenia.appollo.order.presenter.OrderDetailPresenter;
import hk.velvenia.appollo.order.ui.adapter.OrderDetailAdapter;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateOrderDetail;

@Route(path = "/order/detail") @DelegateClass(ViewDelegateOrderDetail.class)
public class OrderDetailActivity extends BaseMvpActivity
    implements OrderDetailContract.Scope<OrderResult> {

  /**
   * True until the first onStart has run. That call is skipped, so only later starts, such as
   * returning from a screen opened here, refresh the data.
   */
  private boolean firstStart = true;

  @Override protected void onStart() {
    super.onStart();

    if (firstStart) {
      firstStart = false;
      return;
    }

    // A loading dialog opened by an earlier action is closed before the data is fetched again.
    dismissLoadingDialog();

    refreshData();
  }

  /**
   * Any load state reported to this method, whatever its value, triggers a full refresh through
   * the presenter.
   */
  @Override public void onLoadState(int state) {
    ((OrderDetailPresenter) getPresenter()).onRefreshData();
  }

  public void showOrder(OrderResult orderResult) {
    // A null result means no order came back, so the empty state is shown instead of the
    // container.
    if (orderResult != null) {
      getViewDelegate().setContainerVisible(View.VISIBLE);

      getViewDelegate().updateWidget(orderResult);
    } else {
      showEmpty();
    }
  }

  @Override public void setRefreshing2(boolean refreshing) {

    getViewDelegate().setRefreshing(refreshing);

    // Starting a refresh makes the container visible again and resets the adapter, clearing an
    // error or empty state set by showError or showEmpty.
    if (refreshing) {
      getViewDelegate().setContainerVisible(View.VISIBLE);

      getAdapter().resetState();
    }
  }

  @Override public void onClick(View v) {

    // Buttons are told apart by their visible text, compared with string resources after trimming,
    // so relabelling a button or its resource changes which branch runs. The view must be a
    // TextView or the cast throws.
    final String text = ((TextView) v).getText().toString().trim();

    if (TextUtils.equals(getString(R.string.txt_inquiry_logistics), text)) {
      final Bundle args = new Bundle();
      args.putString("ordersn", ((OrderDetailPresenter) getPresenter()).getHeadBean().getOrderSn());
      openActivity(InquiryLogisticsActivity.class, args);
    } else if (TextUtils.equals(getString(R.string.txt_cancel), text)) {
      // The dialog is set up with the order type, and its two callback values are sent unchanged
      // as chioce and advise along with the order's number and id.
      getViewDelegate().showCancelDialog(((OrderDetailPresenter) getPresenter()).getFootBean().getOrderType(),
          (c, adv) -> {
            final SimpleParams params = SimpleParams.create();
            params.putP("orderSn", ((OrderDetailPresenter) getPresenter()).getHeadBean().getOrderSn());
            params.putP("id", ((OrderDetailPresenter) getPresenter()).getHeadBean().getOrderId());
            params.putP("chioce", c);
            params.putP("advise", adv);
            // The cancel request; the loading dialog stays until the result
            // callback or onStart closes it.
            getActionPresenter().request(OrderActionPresenter.ACTION_CANCEL, params);

            getLoadingDialog();
          });
    } else if (TextUtils.equals(getString(R.string.txt_repurchase), text)) {
      // 再次购买
      getViewDelegate().showDialog(R.string.txt_repurchase_hint, (View.OnClickListener) v1 -> {
        final SimpleParams params = SimpleParams.create();
        params.putP("id", ((OrderDetailPresenter) getPresenter()).getOrderId());
        // Reorders the items of this order.
        getActionPresenter().request(OrderActionPresenter.ACTION_ADD, params);
        getViewDelegate().dismissDialog();

        getLoadingDialog();
      });
    } else if (TextUtils.equals(getString(R.string.txt_pay), text)) {
      // 支付
      getViewDelegate().showPaymentDialog(((OrderDetailPresenter) getPresenter()).getHeadBean(),
          new PaymentDialog.PaymentChangeListener() {
            @Override public void onConfirm(int newPayType, java.math.BigDecimal codAmount, java.util.List<Integer> payTypeList) {
              // The branch is picked from the pay method stored on the order header: cash on
              // delivery closes the loading dialog and opens COD verification, and every other
              // method starts PayPal.
              if (((OrderDetailPresenter) getPresenter()).getHeadBean().getPayMethodId() == PayMethod.COD.getPayType()) {
                dismissLoadingDialog();
                ((OrderDetailPresenter) getPresenter()).openCodVerify();
              } else {
                ((OrderDetailPresenter) getPresenter()).startPayPal();
              }
            }

            @Override public void onCodConfirm() {
              super.onCodConfirm();
              ((OrderDetailPresenter) getPresenter()).openCodVerify();
            }

            @Override public void onPayPalConfirm() {
              super.onPayPalConfirm();
              ((OrderDetailPresenter) getPresenter()).startPayPal();
            }

            // Called when the user picks another method in the dialog, so the choice is saved at
            // once, before any confirm.
            @Override public void onPayTypeChange(int payId) {
              final SimpleParams params = SimpleParams.create();
              params.putP("payMethodId", payId);
              params.putP("orderSn", ((OrderDetailPresenter) getPresenter()).getHeadBean().getOrderSn());
              params.putP("userId", AppInfoUtils.getUserId());
              // Saves the newly chosen payment method on the server for this order
              // and user.
              getActionPresenter().request(OrderActionPresenter.ACTION_LOAD_EXTRA, params);
            }
          });
    } else if (TextUtils.equals(getString(R.string.txt_confirm_order), text)) {
      getViewDelegate().showDialog(R.string.txt_confirm_hint, (View.OnClickListener) v12 -> {
        final SimpleParams params = SimpleParams.create();
        params.putP("id", ((OrderDetailPresenter) getPresenter()).getOrderId());
        // Confirms receipt of the order.
        getActionPresenter().request(OrderActionPresenter.ACTION_CONFIRM, params);
        getViewDelegate().dismissDialog();

        getLoadingDialog();
      });
    } else if (TextUtils.equals(getString(R.string.txt_review), text)) {

    }
  }

  @Override public void showError() {
    getAdapter().showError();
  }

  @Override public void showEmpty() {
    getAdapter().showEmpty();
  }

  @Override public HybridAdapter createAdapter() {
    return newAdapter();
  }

  @Override protected BasePresenter createBasePresenter() {
    return newPresenter();
  }

  @Override public BaseActionPresenter getActionPresenter() {
    // Created on first use and reused afterwards, so every action request goes through one
    // OrderActionPresenter bound to this activity.
    if (actionPresenter == null) {
      actionPresenter = new OrderActionPresenter(this);
    }
    return actionPresenter;
  }

  public OrderDetailAdapter newAdapter() {
    return new OrderDetailAdapter(this, getPresenter());
  }

  protected OrderDetailPresenter newPresenter() {
    return new OrderDetailPresenter();
  }

  public ViewDelegateOrderDetail getViewDelegate() {
    // Narrows the base delegate to ViewDelegateOrderDetail, the class named in @DelegateClass; the
    // cast holds only while that annotation names this type.
    return (ViewDelegateOrderDetail) super.getDelegate2();
  }

  /**
   * RESULT_ORDER passes an order result to the presenter, RESULT_PAY_INFO returns the amount label
   * pair, and RESULT_PAY_DONE reports a successful payment. Only RESULT_PAY_INFO returns early;
   * every other command, including RESULT_ORDER and RESULT_PAY_DONE, also goes on to the parent
   * dispatch.
   */
  @SuppressWarnings("unchecked") public Pair<String, String> handleCommand(int cmd, Object... args) {
    switch (cmd) {
      case OrderActionPresenter.RESULT_ORDER:
        if (args != null && args.length > 0) {
          ((OrderDetailPresenter) getPresenter()).handleOrderResult((OrderResult) args[0]);
        }
        break;
      case OrderActionPresenter.RESULT_PAY_INFO:
        return ((OrderDetailPresenter) getPresenter()).buildAmountPair();
      case OrderActionPresenter.RESULT_PAY_DONE:
        ((OrderDetailPresenter) getPresenter()).onPaymentSucceeded();
    }

    // For example, RESULT_ORDER with one OrderResult argument updates the presenter and then
    // returns whatever the parent lookup gives for the same command, cast unchecked to a pair.
    return (Pair<String, String>) super.findView(cmd, args);
  }

  @Override public Object findView(int cmd, Object[] args) {
    // Base-class lookups are routed through handleCommand, which calls super.findView itself, so
    // the parent still sees each command except RESULT_PAY_INFO.
    return handleCommand(cmd, args);
  }

  @Override public ViewDelegateWrapper getDelegate2() {
    // Returns the typed delegate. getViewDelegate reaches the parent version through super, so the
    // two methods do not call each other in a loop.
    return getViewDelegate();
  }
}
