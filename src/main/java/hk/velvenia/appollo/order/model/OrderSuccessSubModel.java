/*
 * Loads a product list for the order success sub presenter: fetchData passes the params to
 * basePost on "noactk/ablRecommnd/product" and parses the reply as a JSON array into a List of
 * GoodsCategoryBean, which meets BaseMvpContract.Model with M fixed to that type.
 */
package hk.velvenia.appollo.order.model;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;

import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.order.presenter.OrderSuccessSubPresenter;

import io.reactivex.Observable;

import java.util.List;

public class OrderSuccessSubModel extends BaseModel<OrderSuccessSubPresenter>
        implements BaseMvpContract.Model<GoodsCategoryBean> {

    public OrderSuccessSubModel(OrderSuccessSubPresenter mPresenter) {
        super(mPresenter);
    }

    @Override
    public Observable<List<GoodsCategoryBean>> fetchData(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("noactk/ablRecommnd/product", params)
                .compose(new JsonArrayParesTransformer<>(GoodsCategoryBean.class));
    }

}
