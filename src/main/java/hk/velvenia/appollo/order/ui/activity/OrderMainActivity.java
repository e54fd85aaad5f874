/*
 * Container activity whose UI lives in ViewDelegateOrderMain and whose presenter is an
 * EmptyPresenter; it refreshes the delegate each time the activity starts again.
 */
package hk.velvenia.appollo.order.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateOrderMain;

/**
 * 我的订单容器
 */
@Route(path = "/order/main") @DelegateClass(ViewDelegateOrderMain.class)
public class OrderMainActivity extends BaseMvpActivity {

  private boolean hasStarted = false;

  protected EmptyPresenter newPresenter() {
    return new EmptyPresenter();
  }

  @Override protected BasePresenter createBasePresenter() {
    return newPresenter();
  }

  @Override protected void onStart() {
    super.onStart();

    // The first start is skipped, and every later one, such as returning from another screen, asks
    // the delegate to update its widgets.
    if (!hasStarted) {
      hasStarted = true;
      return;
    }

    getDelegate2().updateWidget();
  }
}
