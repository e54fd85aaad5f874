/*
 * Drives the my-coupons screen. It reuses the shared coupon list layout, inflates a ViewStub for
 * the coupon center entry in initWidget, and on a click of that entry opens CouponCenterActivity
 * for a result with request code 8.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.ui.activity.CouponCenterActivity;
import hk.velvenia.appollo.coupon.ui.activity.CouponMineActivity;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateMyCoupon extends ViewDelegateToolbar<CouponMineActivity, CouponItem> {

    public ViewDelegateMyCoupon(CouponMineActivity uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_coupon_new;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.order_my_coupon));
        return toolbar;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The stub is inflated once, after the parent set-up has run.
        initConfirmView();
    }

    private void initConfirmView() {
        ViewStub viewStub = findView(R.id.vs_coupon_center);
        // A ViewStub replaces itself when inflated, so this works only once. A second call would
        // fail to find the stub.
        viewStub.inflate();
    }

    @Override
    public void setListener() {
        super.setListener();
        if (getUIView() != null) {
            setOnClickListener(this, R.id.cv_coupon_center_comfirm);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The coupon center opens through startActivityForResult with request code 8, so the
        // result comes back to CouponMineActivity under that code.
        if (v.getId() == R.id.cv_coupon_center_comfirm) {
            Intent intent = new Intent(getUIView(), CouponCenterActivity.class);
            getUIView().startActivityForResult(intent,8);
        }
    }
}
