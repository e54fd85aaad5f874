/*
 * Fetches one BigDecimal for the order success screen: fetchNewUserWorth passes the params to
 * basePost on "coupon/newUserCouponWorth" and parses the reply as BigDecimal, which fixes M in
 * OrderSuccessContract.Model. BigDecimal keeps the decimal value exact, unlike a double.
 */
package hk.velvenia.appollo.order.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.order.contract.OrderSuccessContract;
import hk.velvenia.appollo.order.presenter.OrderSuccessPresenter;

import io.reactivex.Observable;

import java.math.BigDecimal;

public class OrderSuccessModel extends BaseModel<OrderSuccessPresenter>
        implements OrderSuccessContract.Model<BigDecimal> {

    public OrderSuccessModel(OrderSuccessPresenter mPresenter) {
        super(mPresenter);
    }

    @Override
    public Observable<BigDecimal> fetchNewUserWorth(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("coupon/newUserCouponWorth", params)
                .compose(new JsonParesTransformer<>(BigDecimal.class));
    }
}
