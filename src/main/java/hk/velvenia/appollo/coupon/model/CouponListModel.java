/*
 * Supplies the user's own coupon list and a count of coupons they can still receive. fetchData
 * posts to coupon/myCouponList, parses the reply as a Page and re-parses its list as
 * List<CouponItem>. countReceivable posts to coupon/countMyCanReceive and parses the reply as an
 * Integer.
 */
package hk.velvenia.appollo.coupon.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.bean.Page;

import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponListContract;
import hk.velvenia.appollo.coupon.presenter.CouponListPresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class CouponListModel extends BaseModel<CouponListPresenter> implements CouponListContract.Model<CouponItem> {

    public CouponListModel(CouponListPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<CouponItem>> fetchData(SimpleParams params) {
        // The list is re-serialized so it can be parsed with an explicit List<CouponItem> type;
        // unlike CouponCenterModel, no interval time is set on the items.
        return JApiImpl
                .getApi()
                .basePost("coupon/myCouponList", params)
                .compose(new JsonParesTransformer<>(Page.class))
                .map(page ->
                        JSONFactory.toJson(page.getLists()))
                .map(s ->
                        (List<CouponItem>) JSONFactory.fromJson(s, new ParameterTypeImpl(List.class, new Type[]{CouponItem.class})));
    }

    @Override
    public Observable<Integer> countReceivable(SimpleParams params) {
        // The reply body is expected to parse directly as a single Integer.
        return JApiImpl.getApi()
                .basePost("coupon/countMyCanReceive", params)
                .compose(new JsonParesTransformer<>(Integer.class));
    }
}
