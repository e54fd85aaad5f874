/*
 * Shows the coupon center list and handles its item clicks. The base MVP fragment gets its adapter
 * and presenter from createCenterAdapter and createCenterPresenter. A CouponActionPresenter is
 * created only when first needed and sends claim requests. Loaded pages are appended to the
 * adapter only while the fragment is visible to the user. A click either opens the detail screen
 * with request code 9, routes a received coupon, sends a claim request, or sends a logged-out user
 * to the login route. A later refresh callback through findView redraws one adapter position.
 */
package hk.velvenia.appollo.coupon.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.mvp.presenter.BasePresenter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.coupon.config.CouponRoute;
import hk.velvenia.appollo.coupon.presenter.CouponActionPresenter;
import hk.velvenia.appollo.coupon.presenter.CouponCenterPresenter;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;
import hk.velvenia.appollo.coupon.ui.adapter.CouponCenterAdapter;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateFragmentCenter;
import hk.velvenia.appollo.order.R;

import java.util.List;

/**
 * 优惠券中心
 */
@DelegateClass(value = ViewDelegateFragmentCenter.class)
public class CouponCenterFragment extends BaseMvpFragment {
    /**
     * Created lazily by getCouponActionPresenter, so it exists only once a claim request or the action
     * presenter is first needed.
     */
    private CouponActionPresenter couponActionPresenter;

    @Override
    public HybridAdapter createAdapter() {
        return createCenterAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createCenterPresenter();
    }

    @Override
    public BaseActionPresenter getActionPresenter() {
        return getCouponActionPresenter();
    }

    public static CouponCenterFragment newInstance(Bundle bundle) {
        CouponCenterFragment fragment = new CouponCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List data, int requestType) {
        // Data that arrives while the fragment is not visible to the user is dropped completely,
        // including the base class handling.
        if(getUserVisibleHint()) {
            super.onDataLoaded(data, requestType);
            // Null or empty pages skip the footer and append step. A page of 7 items passes true
            // to onVisibilityChanged because 7 < 10, and a page of 10 or more passes false.
            if (data != null && !data.isEmpty()) {
                ((CouponCenterAdapter) getAdapter()).hideFooter();
                ((CouponCenterAdapter) getAdapter()).addData(data);
                ((CouponCenterPresenter) getTypedPresenter()).onVisibilityChanged(data.size() < 10);
            }
        }
    }

    @Override
    public Object findView(int enumType, Object... objects) {
        switch (enumType) {
            case CouponActionPresenter.REQUEST_CODE_REFRESH:
                // The first extra argument is read as an adapter position through its string form.
                // A value whose toString is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                if(objects != null && objects.length > 0) {
                    ((CouponCenterAdapter) getAdapter()).notifyPositionChanged(Integer.parseInt(objects[0].toString()));
                }
                break;
        }
        // Every enumType, the refresh case included, still reaches the base implementation.
        return super.findView(enumType, objects);
    }

    public CouponCenterAdapter createCenterAdapter() {
        // Branches on the clicked view id: the two ids that CouponCenterContentHolder.init
        // registers.
        return new CouponCenterAdapter(context, getTypedPresenter(), (view, item, objects) -> {
            int viewId = view.getId();
            if (viewId == R.id.cv_coupon_center_container) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("couponId", item.getCouponId());
                bundle.putInt("couponMemberId", item.getCouponMemberId());
                intent.putExtras(bundle);
                // Request code 9 is matched in onActivityResult, which reloads the list when the
                // detail screen returns RESULT_OK.
                startActivityForResult(intent, 9);
            } else if (viewId == R.id.ll_coupon_center_scene2) {
                // An empty stored access token counts as logged out and takes the login branch
                // below.
                String accessToken = MVPApplication.getString("accessToken", "");
                if (!TextUtils.isEmpty(accessToken)) {
                    // Status values come from CouponCenterContentHolder. Status 3 (received,
                    // unused) is routed to its use, and status 1 (claimable) sends a claim.
                    // Statuses 0, 2, 4 and 5 do nothing on this click.
                    if (item.getStatus() == 3) {
                        CouponRoute.route(item);
                    } else if (item.getStatus() == 1) {
                        SimpleParams params = SimpleParams.create();
                        params.putP("userId", MVPApplication.getString("userId", ""));
                        params.putP("couponId", item.getCouponId());
                        // Request type 2 is the claim call. The loading dialog is shown once the
                        // request is issued.
                        getCouponActionPresenter().request(2, params);
                        getLoadingDialog();
                    }
                } else {
                    Bundle loginExtras = new Bundle();
                    // TAG is passed to the login page as page_from.
                    loginExtras.putString("page_from", TAG);
                    ARouter.getInstance().build("/app/login")
                            .with(loginExtras)
                            .navigation();
                }
            }
        });
    }

    protected CouponCenterPresenter createCenterPresenter() {
        return new CouponCenterPresenter();
    }

    public CouponActionPresenter getCouponActionPresenter() {
        if (couponActionPresenter == null) {
            // The presenter is built with this fragment as its view and then kept for every later
            // request.
            couponActionPresenter = new CouponActionPresenter(this);
        }
        return couponActionPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // Any other result code, or any other request code, leaves the list as it is.
                    refreshData();
                }
                break;
        }
    }

}
