/*
 * Drives the order success screen: on creation it builds the model and, only when the launching
 * intent flags a first order, asks the server for a new-user worth amount and hands a positive
 * result to the activity's showWorth.
 */
package hk.velvenia.appollo.order.presenter;

import android.os.Bundle;

import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.order.contract.OrderSuccessContract;
import hk.velvenia.appollo.order.model.OrderSuccessModel;
import hk.velvenia.appollo.order.ui.activity.OrderSuccessActivity;

import java.math.BigDecimal;

public class OrderSuccessPresenter extends JBasePresenter<OrderSuccessActivity>
    implements OrderSuccessContract.Presenter {

  private OrderSuccessContract.Model<BigDecimal> model;

  @Override public void onCreate() {
    model = new OrderSuccessModel(this);
    checkFirstOrder();
  }

  private void checkFirstOrder() {
    final Bundle bundle = mView.getIntent().getExtras();
    // A missing bundle and an absent or false order_first flag both skip the request entirely.
    if (bundle != null && bundle.containsKey("order_first") && bundle.getBoolean("order_first")) {
      load();
    }
  }

  @Override public void load() {
    final SimpleParams sp = SimpleParams.create();
    sp.putP("type", "2");
    model.fetchNewUserWorth(sp).subscribe(new JObserver<>(this, it -> {
      // Null and zero results are dropped, so a worth of 0.00 shows no dialog.
      if (it != null && it.floatValue() > 0) {
        mView.showWorth(it);
      }
    }));
  }
}
