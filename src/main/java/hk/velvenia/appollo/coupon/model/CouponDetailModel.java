/*
 * Fetches one coupon's details by posting to coupon/detail and parsing the JSON reply into a
 * CouponItem; CouponDetailPresenter.onRefreshData is the caller.
 */
package hk.velvenia.appollo.coupon.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponDetailContract;
import hk.velvenia.appollo.coupon.presenter.CouponDetailPresenter;

import io.reactivex.Observable;

public class CouponDetailModel
        extends BaseModel<CouponDetailPresenter>
        implements CouponDetailContract.Model<CouponItem> {

    public CouponDetailModel(CouponDetailPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<CouponItem> fetchCoupon(SimpleParams params) {
        // Each call issues a fresh request with the given parameters; nothing is cached here.
        return JApiImpl
                .getApi()
                .basePost("coupon/detail", params)
                .compose(new JsonParesTransformer<>(CouponItem.class));
    }

}
