/*
 * Posts a take-coupon request to the coupon/takeCoupon endpoint and parses the JSON reply into a
 * plain Object; CouponActionPresenter subscribes to it.
 */
package hk.velvenia.appollo.coupon.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.baozi.mvp.presenter.BasePresenter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.coupon.contract.CouponActionContract;

import io.reactivex.Observable;

public class CouponActionModel
        extends BaseModel<BasePresenter>
        implements CouponActionContract.Model {

    public CouponActionModel(BasePresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<Object> takeCoupon(SimpleParams params) {
        // The reply is parsed only as Object, and CouponActionPresenter ignores its contents, so
        // only success versus error matters to callers.
        return JApiImpl.getApi()
                .basePost("coupon/takeCoupon", params)
                .compose(new JsonParesTransformer<>(Object.class));
    }

}
