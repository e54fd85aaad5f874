/*
 * Shows the payment success screen. The toolbar title is set, the activity's intent extras are
 * handed to an OrderSuccessFragment placed in the root container, and showDialog opens a coupon
 * dialog.
 */
package hk.velvenia.appollo.order.ui.delegate;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.log.LogManager;
import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.ui.activity.OrderSuccessActivity;
import hk.velvenia.appollo.order.ui.fragment.OrderSuccessFragment;

import java.math.BigDecimal;
import java.util.HashMap;

public class ViewDelegateOrderSuccess extends ViewDelegateToolbar<OrderSuccessActivity, Object> {

    protected ViewDelegateOrderSuccess(OrderSuccessActivity rootView) {
        super(rootView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_root_fragment;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView title = toolbar.findViewById(R.id.tv_title);
        title.setText(getUIView().getString(R.string.pay_success));
        return toolbar;
    }

    @Override
    public void initWidget() {
        // The extras are passed to the fragment as they are, including when they are null.
        getUIView().addFragment(OrderSuccessFragment.newInstance(getUIView().getIntent().getExtras()), R.id.fl_root_container);
    }

    /**
     * 展示弹窗
     *
     * @param data data[0] 优惠券的金额
     */
    @Override
    public void showDialog(Object... data) {
        Dialog dialog = new Dialog(getUIView(), R.style.dialog_no_bg_tran);
        dialog.setContentView(R.layout.dialog_coupon_gotted);
        dialog.setCanceledOnTouchOutside(false);
        // Without a BigDecimal in data[0], the amount view keeps its layout text. With one, the
        // value is formatted as a price, put through the coin format and shown at text size 40.
        if (data != null && data.length > 0 && data[0] instanceof BigDecimal) {
            TextView tvAmount = dialog.findViewById(R.id.tv_coupon_gotted_amount);
            tvAmount.setTextSize(40);
            tvAmount.setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(((BigDecimal) data[0]).doubleValue())));
        }
        // The action button gets a handler only from data[1]; otherwise none is set here.
        if (data != null && data.length > 1 && data[1] instanceof View.OnClickListener) {
            dialog.findViewById(R.id.tv_coupon_gotted_action).setOnClickListener(((View.OnClickListener) data[1]));
        }
        // Closing uploads an fcb_close event with an empty parameter map before dismissing the
        // dialog.
        dialog.findViewById(R.id.iv_coupon_gotted_close).setOnClickListener(v -> {
            LogManager.upload(LogManager.buildAppEvent("fcb_close", new HashMap<>()));
            dialog.dismiss();
        });
        dialog.show();
    }

}
