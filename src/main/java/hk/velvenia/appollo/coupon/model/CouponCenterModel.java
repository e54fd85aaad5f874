/*
 * Loads one page of the coupon center from coupon/center and turns it into a list of CouponItem.
 * The reply is first parsed as a generic Page. Its list is then serialized back to JSON and parsed
 * again with an explicit List<CouponItem> type. Each item is then stamped with its
 * server-to-device clock offset.
 */
package hk.velvenia.appollo.coupon.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.bean.Page;

import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.presenter.CouponCenterPresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

public class CouponCenterModel extends BaseModel<CouponCenterPresenter> implements BaseMvpContract.Model<CouponItem> {

    public CouponCenterModel(CouponCenterPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<CouponItem>> fetchData(SimpleParams params) {
        // Page is parsed without an element type, so its list is round-tripped through JSON to
        // obtain typed CouponItem elements.
        return JApiImpl.getApi()
                .basePost("coupon/center", params)
                .compose(new JsonParesTransformer<>(Page.class))
                .map(page ->
                        JSONFactory.toJson(page.getLists()))
                .map(s -> {
                    List<CouponItem> couponItemList = (List<CouponItem>) JSONFactory.fromJson(s, new ParameterTypeImpl(List.class, new Type[]{CouponItem.class}));
                    for (CouponItem item: couponItemList) {
                        // Offset is server time minus device time at parse; for example,
                        // serverTime 5000 and a local clock of 4000 give an interval of 1000.
                        item.setIntervalTime(item.getServerTime() - System.currentTimeMillis());
                    }
                    return couponItemList;
                });
    }

}
