/*
 * On open, initView reads couponId from the intent, shows the progress bar and asks
 * CouponActionPresenter to take the coupon for the current user. The presenter answers through
 * this screen's IScope methods. A findView call with REQUEST_CODE_PUSH_DONE sets the status text
 * and reveals the button to the user's coupons, while refreshData opens the coupon's detail page.
 * Both ways out finish this screen after navigating, and loading dialogs are left to
 * SupportDelegate.
 */
package hk.velvenia.appollo.push.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.baozi.common.AppInfoUtils;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.helper.SupportDelegate;
import hk.velvenia.appollo.common.mvp.IScope;
import hk.velvenia.appollo.coupon.presenter.CouponActionPresenter;

/**
 * Collects the coupon a push message offers ("couponId"). Once collected it leads on to the user's
 * coupons; when the server refuses it (already collected, none left, expired) or the request fails,
 * the coupon's detail page shows where the coupon stands.
 */
@Route(path = "/order/push/coupon")
public class PushCouponActivity extends TemplateActivity<CouponActionPresenter> implements IScope {

    /** The take request of CouponActionPresenter. */
    private static final int ACTION_TAKE = 2;

    private final SupportDelegate<?> support = new SupportDelegate<>();
    private int couponId;

    @Override
    protected BasePresenter createBasePresenter() {
        return new CouponActionPresenter(this);
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_push_coupon;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.my_coupon);
        // A missing extra gives 0, which is still sent.
        couponId = getIntent().getIntExtra("couponId", 0);
        findView(R.id.tv_push_coupon_action).setOnClickListener(v -> {
            ARouter.getInstance().build("/order/coupon/mine").navigation(this);
            finish();
        });
        setRefreshing2(true);
        getPresenter().request(ACTION_TAKE, SimpleParams.create()
                .putP("userId", AppInfoUtils.getUserId())
                .putP("couponId", couponId));
    }

    /**
     * CouponActionPresenter tells of a collected coupon with findView(REQUEST_CODE_PUSH_DONE),
     * which Java binds to this one-argument lookup.
     */
    @Override
    public <V extends View> V findView(int id) {
        // Every findView in this class passes through here, so a view id equal to
        // REQUEST_CODE_PUSH_DONE would be taken as the signal. The signal returns null, so its
        // caller can't use the result.
        if (id == CouponActionPresenter.REQUEST_CODE_PUSH_DONE) {
            // super.findView reaches the views directly, past this override.
            TextView status = super.findView(R.id.tv_push_coupon_status);
            status.setText(R.string.order_receive_success);
            super.findView(R.id.tv_push_coupon_action).setVisibility(View.VISIBLE);
            return null;
        }
        return super.findView(id);
    }

    @Override
    public <A> A findView(int id, Object... argus) {
        return null;
    }

    @Override
    public void setRefreshing2(boolean isRefreshing) {
        // Goes through the override above, which passes real ids on to the template.
        findView(R.id.pb_push_coupon).setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * After a refused or failed request: the detail page loads the coupon and shows its state.
     */
    @Override
    public void refreshData() {
        // couponId is passed on so that the detail page loads the same coupon.
        ARouter.getInstance().build("/order/coupon/detail").withInt("couponId", couponId).navigation(this);
        finish();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        // support owns the dialog and both shows and dismisses it.
        return support.showLoadingDialog(this);
    }

    @Override
    public void dismissLoadingDialog() {
        support.dismissLoadingDialog();
    }
}
