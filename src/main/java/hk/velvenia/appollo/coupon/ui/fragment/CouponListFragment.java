/*
 * Shows a coupon list, typed to CouponItem, for a CouponListPresenter and CouponListAdapter. Pages
 * are appended only while the fragment is visible to the user, and the delegate widget is updated
 * first. Item clicks do one of four things: open the detail screen with request code 9, route the
 * coupon to its use, send claim request 2 through a CouponActionPresenter created on first use, or
 * toggle a checkbox selection. Toggling copies the adapter's selected coupon into the presenter's
 * recommendCoupon. Returning from request codes 7 and 8 always reloads the list, and returning
 * from 9 reloads it only on RESULT_OK.
 */
package hk.velvenia.appollo.coupon.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baozi.application.MVPApplication;
import com.baozi.mvp.presenter.BasePresenter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.config.CouponRoute;
import hk.velvenia.appollo.coupon.contract.CouponListContract;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.presenter.CouponActionPresenter;
import hk.velvenia.appollo.coupon.presenter.CouponListPresenter;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;
import hk.velvenia.appollo.coupon.ui.adapter.CouponListAdapter;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateFragmentCoupon;
import hk.velvenia.appollo.order.R;

import java.util.List;

/**
 * 优惠券列表
 */
@DelegateClass(value = ViewDelegateFragmentCoupon.class)
public class CouponListFragment extends BaseMvpFragment<CouponListPresenter, HybridAdapter, CouponItem> implements CouponListContract.Scope<CouponItem> {
    /**
     * Created lazily by getCouponActionPresenter on first use.
     */
    private CouponActionPresenter couponActionPresenter;

    @Override
    public HybridAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createListPresenter();
    }

    @Override
    public BaseActionPresenter getActionPresenter() {
        return getCouponActionPresenter();
    }

    public static CouponListFragment newInstance(Bundle bundle) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List data, int requestType) {
        // Data delivered while the fragment is hidden is ignored, base handling included.
        if(getUserVisibleHint()) {
            super.onDataLoaded(data, requestType);
            if (data != null && !data.isEmpty()) {
                getDelegate().updateWidget();
                ((CouponListAdapter) getAdapter()).hideFooter();
                ((CouponListAdapter) getAdapter()).addData(data);
                // For TYPE_COUPON_LIST the flag is always true. For other types a page of 7 gives
                // true (7 < 10) and a page of 12 gives false.
                getTypedPresenter().onVisibilityChanged(getTypedPresenter().getCouponType() == CouponType.TYPE_COUPON_LIST || data.size() < 10);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // Only defers to the base lazy load.
        super.lazyLoad();
    }

    public CouponListAdapter createListAdapter() {
        return new CouponListAdapter(context, getTypedPresenter(), (view, item, objects) -> {
            int viewId = view.getId();
            if (viewId == R.id.cv_item_coupon_layout) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the presenter's tab position and its mine-obtained state to the detail
                // screen under these extra keys.
                bundle.putInt("couponFromOrder", getTypedPresenter().getListTabPosition());
                bundle.putInt("couponId", item.getCouponId());
                bundle.putInt("couponMemberId", item.getCouponMemberId());
                bundle.putBoolean("couponFromMineObtained", getTypedPresenter().isMineObtainedTab());
                intent.putExtras(bundle);
                startActivityForResult(intent, 9);
            } else if (viewId == R.id.tv_item_coupon_user) {
                // Routes straight through CouponRoute without the access-token check that the
                // center fragment makes.
                CouponRoute.route(item);
            } else if (viewId == R.id.tv_item_coupon_receive) {
                SimpleParams params = SimpleParams.create();
                params.putP("userId", MVPApplication.getString("userId", ""));
                params.putP("couponId", item.getCouponId());
                // Request type 2 is the claim call, the same one CouponCenterFragment sends. The
                // loading dialog follows it.
                getCouponActionPresenter().request(2, params);
                getLoadingDialog();
            } else if (viewId == R.id.ll_item_coupon_checkBox) {
                ((CouponListAdapter) getAdapter()).updateSelection(item.getCouponMemberId());
                // Must run after updateSelection so that the presenter takes the adapter's new
                // selection, which is found by couponMemberId.
                getTypedPresenter().recommendCoupon = ((CouponListAdapter) getAdapter()).getSelectedCoupon();
            }
        });
    }

    protected CouponListPresenter createListPresenter() {
        return new CouponListPresenter();
    }

    public CouponActionPresenter getCouponActionPresenter() {
        if (couponActionPresenter == null) {
            couponActionPresenter = new CouponActionPresenter(this);
        }
        return couponActionPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Codes 7 and 8 reload whatever the result code. Code 9 reloads only on RESULT_OK.
            case 7:
            case 8:
                refreshData();
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
                break;
        }
    }
}
