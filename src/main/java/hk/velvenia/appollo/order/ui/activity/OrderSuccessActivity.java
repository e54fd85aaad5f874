/*
 * Order success screen. It records the page source on post-create, and when its presenter reports
 * a positive worth amount it shows a dialog. The dialog logs a show event and, on click, logs a
 * click event, opens the coupon page and closes this screen.
 */
package hk.velvenia.appollo.order.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.log.LogManager;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.order.contract.OrderSuccessContract;
import hk.velvenia.appollo.order.presenter.OrderSuccessPresenter;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateOrderSuccess;

import java.math.BigDecimal;
import java.util.HashMap;

@DelegateClass(ViewDelegateOrderSuccess.class)
public class OrderSuccessActivity extends BaseMvpActivity
  implements OrderSuccessContract.Scope {

  @Override protected BasePresenter createBasePresenter() {
    return newPresenter();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after onCreate, so the page-source tracking reads the intent extras under the fixed
    // page name cod_confirmation.
    LogManager.trackPageFrom(getIntent().getExtras(), "cod_confirmation");
  }

  @Override public void showWorth(BigDecimal it) {
    LogManager.upload(LogManager.buildAppEvent("fcb_show", new HashMap<>()));

    getDelegate2().showDialog(it, (View.OnClickListener) v -> {
      LogManager.upload(LogManager.buildAppEvent("fcb_click", new HashMap<>()));

      ARouter.getInstance().build("/order/coupon/mine").navigation();
      // Finishing removes this screen, so going back from the coupon page does not return to it.
      finish();
    });
  }

  protected OrderSuccessPresenter newPresenter() {
    return new OrderSuccessPresenter();
  }
}
