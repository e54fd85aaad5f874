/*
 * Presenter for the order success fragment's paged recommendation list. It reads order details
 * from the fragment arguments, builds page requests with recommendation type 3, and clears the
 * fragment's refreshing indicator after each page load is handed to the base presenter.
 */
package hk.velvenia.appollo.order.presenter;

import android.os.Bundle;

import com.baozi.bean.GoodsCategoryBean;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.order.model.OrderSuccessSubModel;
import hk.velvenia.appollo.order.ui.fragment.OrderSuccessFragment;

public class OrderSuccessSubPresenter
    extends BaseMvpPresenter<OrderSuccessFragment, GoodsCategoryBean>
    implements BaseMvpContract.Presenter {

  private String notifyTime;

  private String orderSn;

  private int orderId;

  private double amount;

  @Override public void onCreate() {
    model = new OrderSuccessSubModel(this);

    // Hands the stored notify time, order number and amount to the fragment's event logging.
    mView.logSubEvent(notifyTime, orderSn, amount);
  }

  @Override public void onFragmentReady() {
    final Bundle bundle = mView.getArguments();
    // Without arguments the fields keep their defaults, and Bundle getters likewise give null, 0
    // or 0.0 for any missing key.
    if (bundle != null) {
      notifyTime = bundle.getString("notifyTime");
      orderSn = bundle.getString("order_sn");
      orderId = bundle.getInt("order_id");
      amount = bundle.getDouble("amount");
    }
  }

  @Override protected SimpleParams createParams() {
    final SimpleParams params = SimpleParams.create();
    params.putP("recommendType", 3);
    // page is the base presenter's current page number.
    params.putP("pageNum", page);
    return params;
  }

  @Override public void loadPage(int page) {
    super.loadPage(page);

    mView.setRefreshing(false);
  }

  /**
   * Returns the order id that was read from the arguments.
   */
  public int getOrderId() {
    return orderId;
  }
}
