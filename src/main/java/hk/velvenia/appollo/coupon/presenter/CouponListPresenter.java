/*
 * Supplies data to a coupon list tab whose kind comes from the fragment arguments. onFragmentReady
 * reads the CouponType and tab index and derives a server type code through CouponConfig. It also
 * reads from the activity intent, as JSON, an optional recommended coupon, the available and
 * unavailable lists, and a source page. onFragmentReady must run before requestPage, because
 * requestPage does nothing while couponType is null. For the list type, requestPage hands the
 * intent-supplied list to the fragment with no network request.
 */
package hk.velvenia.appollo.coupon.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.baozi.application.MVPApplication;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.config.CouponConfig;
import hk.velvenia.appollo.coupon.contract.CouponListContract;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.model.CouponListModel;
import hk.velvenia.appollo.coupon.ui.fragment.CouponListFragment;

import java.util.ArrayList;

public class CouponListPresenter
        extends BaseMvpPresenter<CouponListFragment, CouponItem>
        implements CouponListContract.Presenter {

    /**
     * Stays null until onFragmentReady finds coupon_type.
     */
    private CouponType couponType;

    /**
     * Tab index; for the list type, 0 selects availableCoupons and any other value selects
     * unavailableCoupons.
     */
    private int couponIndex;

    private int couponTypeCode;

    /**
     * Both lists stay null unless the activity intent carried them as JSON strings.
     */
    @Nullable
    private ArrayList<CouponItem> availableCoupons;

    @Nullable
    private ArrayList<CouponItem> unavailableCoupons;

    @Nullable
    public CouponItem recommendCoupon;

    @Nullable
    public String pageFrom;

    @Override
    public void onCreate() {
        model = new CouponListModel(this);
    }

    @Override
    public void onFragmentReady() {
        Bundle arguments = (mView).getArguments();
        if (arguments != null) {
            if (arguments.containsKey("coupon_type")) {
                couponType = (CouponType) arguments.getSerializable("coupon_type");
            }
            if (arguments.containsKey("coupon_index")) {
                couponIndex = arguments.getInt("coupon_index");
            }
            // Derived from type and index whenever arguments exist; createParams later sends it as
            // the type parameter.
            couponTypeCode = CouponConfig.mapCouponTypeToCode(couponType, couponIndex);
        }

        FragmentActivity activity = mView.getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("recommend_coupon")) {
                        // Each extra holds a JSON string and is parsed only when its key is
                        // present.
                        recommendCoupon = JSONFactory.fromJson(extras.getString("recommend_coupon"), CouponItem.class);
                    }
                    if (extras.containsKey("available_coupon")) {
                        availableCoupons = JSONFactory
                                .fromJsonList(extras.getString("available_coupon"), CouponItem.class);
                    }
                    if (extras.containsKey("unavailable_coupons")) {
                        unavailableCoupons = JSONFactory
                                .fromJsonList(extras.getString("unavailable_coupons"), CouponItem.class);
                    }

                    if (extras.containsKey("page_from")) {
                        pageFrom = extras.getString("page_from");
                    }
                }
            }
        }
    }

    /**
     * The generic, network and empty error hooks are overridden to do nothing.
     */
    @Override
    protected void onGenericError() {

    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected void onEmptyError() {

    }

    @Override
    public void requestPage(int mode) {
        if (couponType == null){
            return;
        }
        switch (couponType) {
            case TYPE_COUPON_MY:
            case TYPE_COUPON_UNCLAIMED:
                // My and unclaimed coupons defer to the inherited paged load.
                super.requestPage(mode);
                break;
            case TYPE_COUPON_LIST:
                // Load-more is ignored for the local list type.
                if (mode == MODE_LOAD_MORE) {
                    break;
                }
                // Shows the intent-supplied list for this tab: couponIndex 0 gives
                // availableCoupons and 1 gives unavailableCoupons. The list passed is null if the
                // intent lacked it.
                mView.onDataLoaded((couponIndex == 0) ? availableCoupons : unavailableCoupons, mode);
                break;
        }
    }

    @Override
    protected SimpleParams createParams() {
        SimpleParams params = SimpleParams.create();
        // Sends the code derived in onFragmentReady, plus userId (an empty string when none is
        // stored) and the current page.
        params.putP("type", couponTypeCode);
        params.putP("userId", MVPApplication.getString("userId", ""));
        params.putP("pageNum", page);
        return params;
    }

    public boolean isMineObtainedTab() {
        // True only for the first tab of my coupons.
        return couponType == CouponType.TYPE_COUPON_MY && couponIndex == 0;
    }

    public boolean isUserVisible() {
        // True only for the first tab of the list type.
        return couponType == CouponType.TYPE_COUPON_LIST && couponIndex == 0;
    }

    public int getListTabPosition() {
        // Maps list-type tabs to positions starting at 1 (index 0 gives 1); every other type gives
        // 0.
        return (couponType == CouponType.TYPE_COUPON_LIST) ? couponIndex + 1 : 0;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public int getTypeCode() {
        return couponTypeCode;
    }

    public int getIndex() {
        return couponIndex;
    }
}
