/*
 * Presenter for the coupon center list: it creates CouponCenterModel in onCreate and builds the
 * request parameters for each page.
 */
package hk.velvenia.appollo.coupon.presenter;

import com.baozi.application.MVPApplication;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.model.CouponCenterModel;
import hk.velvenia.appollo.coupon.ui.fragment.CouponCenterFragment;

public class CouponCenterPresenter extends BaseMvpPresenter<CouponCenterFragment, CouponItem> implements BaseMvpContract.Presenter {

    @Override
    public void onCreate() {
        model = new CouponCenterModel(this);
    }

    @Override
    protected SimpleParams createParams() {
        SimpleParams params = SimpleParams.create();
        // userId falls back to an empty string when none is stored; page is the inherited page
        // counter, sent as pageNum.
        params.putP("userId", MVPApplication.getString("userId", ""));
        params.putP("pageNum", page);
        return params;
    }
}
