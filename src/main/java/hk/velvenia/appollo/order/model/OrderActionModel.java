/*
 * Groups the order action requests: cart, confirm, cancel, create, pay method change, pay token
 * and payment. Each method passes its params to basePost on JApiImpl.getApi() with a fixed path,
 * then composes a transformer that turns the reply into the return type. Each call builds a fresh
 * Observable, and nothing is cached here.
 */
package hk.velvenia.appollo.order.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.baozi.mvp.presenter.BasePresenter;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;

import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.bean.PriceRangeAndProduct;
import hk.velvenia.appollo.order.bean.ResponseFlag;
import hk.velvenia.appollo.order.bean.SkuDetail;

import io.reactivex.Observable;

import java.util.List;

public class OrderActionModel extends BaseModel<BasePresenter> {

    public OrderActionModel(BasePresenter mPresenter) {
        super(mPresenter);
    }

    /**
     * 添加商品至购物车
     */
    public Observable<Object> addSkuToCart(SimpleParams map) {
        // The reply is parsed with Object.class, so callers get no typed fields back.
        return JApiImpl.getApi()
                .basePost("v1/order/detail/sku/to/cart", map)
                .compose(new JsonParesTransformer<>(Object.class));
    }

    public Observable<ResponseFlag> confirmOrder(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("v1/order/confirm", map)
                .compose(new JsonParesTransformer<>(ResponseFlag.class));
    }

    public Observable<ResponseFlag> cancelOrder(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("v1/order/cancel/allPayMethod", map)
                .compose(new JsonParesTransformer<>(ResponseFlag.class));
    }

    @Deprecated
    public Observable<PriceRangeAndProduct> getPriceRange(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("goods/singleRangeList", map)
                .compose(new JsonParesTransformer<>(PriceRangeAndProduct.class));
    }

    @Deprecated
    public Observable<List<SkuDetail>> getPriceRangeSkus(SimpleParams map) {
        // JsonArrayParesTransformer yields a List of SkuDetail instead of a single object.
        return JApiImpl.getApi()
                .basePost("goods/getPriceRangeSkus", map)
                .compose(new JsonArrayParesTransformer<>(SkuDetail.class));
    }

    public Observable<OrderResult> createOrder(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("v1/order/v1/create", map)
                .compose(new JsonParesTransformer<>(OrderResult.class));
    }

    /**
     * Returns the same OrderResult type as createOrder, so both replies can be handled by the same
     * code.
     */
    public Observable<OrderResult> changePayMethod(SimpleParams map) {
        return JApiImpl.getApi()
                .basePost("v1/order/paymethod/change", map)
                .compose(new JsonParesTransformer<>(OrderResult.class));
    }

    /**
     * Uses NetWorkTransformer with no class argument, unlike the other calls; its output is typed
     * String.
     */
    public Observable<String> getPayToken(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("v1/pay/token", params)
                .compose(new NetWorkTransformer<>());
    }

    public Observable<Object> createPayment(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("v1/pay/payment", params)
                .compose(new JsonParesTransformer<>(Object.class));
    }
}
