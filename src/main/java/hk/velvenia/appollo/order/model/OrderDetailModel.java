/*
 * Supplies the order detail data: loadOrderDetail passes the params to basePost on
 * "v1/order/detail/v1" and parses the reply as OrderResult, which is the M chosen for
 * OrderDetailContract.Model.
 */
package hk.velvenia.appollo.order.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.contract.OrderDetailContract;
import hk.velvenia.appollo.order.presenter.OrderDetailPresenter;

import io.reactivex.Observable;

public class OrderDetailModel extends BaseModel<OrderDetailPresenter> implements OrderDetailContract.Model<OrderResult> {

    /**
     * The presenter is handed to BaseModel.
     */
    public OrderDetailModel(OrderDetailPresenter mPresenter) {
        super(mPresenter);
    }

    @Override
    public Observable<OrderResult> loadOrderDetail(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("v1/order/detail/v1", map)
                .compose(new JsonParesTransformer<>(OrderResult.class));
    }


}
