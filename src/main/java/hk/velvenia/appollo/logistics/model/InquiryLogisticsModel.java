/*
 * Posts the order parameters to the transport endpoint and parses the JSON array into Logistics
 * objects. It then reorders them to follow the ERP order list held by the presenter. The presenter
 * must have read its intent extras before a response arrives. If the list is null or empty, the
 * records are returned in server order.
 */
package hk.velvenia.appollo.logistics.model;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;

import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.presenter.InquiryLogisticsPresenter;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class InquiryLogisticsModel extends BaseModel<InquiryLogisticsPresenter> implements InquiryLogisticsContract.Model<Logistics> {
    public InquiryLogisticsModel(InquiryLogisticsPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<Logistics>> fetchData(SimpleParams params) {

        // Sorting happens inside flatMap, so the subscriber receives the list only after it has
        // been reordered.
        return JApiImpl.getApi()
                .basePost("transport/getByOrdersn", params)
                .compose(new JsonArrayParesTransformer<>(Logistics.class))
                .flatMap(list -> Observable.just(sortByTrackingOrder(list)));
    }

    /**
     * 根据传递过来的 ErpOrder 排序 Tracking Code
     *
     * @param logisticsList 需要排序的物流数据
     * @return 返回排序好的列表
     */
    private List<Logistics> sortByTrackingOrder(List<Logistics> logisticsList) {
        if (presenter != null) {
            List<String> erpOrders = presenter.getErpOrders();
            if (null != erpOrders && !erpOrders.isEmpty()) {
                for (Logistics logistics : logisticsList) {
                    String trackingNumber = logistics.getTrackingNumber();
                    if (erpOrders.contains(trackingNumber)) {
                        int indexOf = erpOrders.indexOf(trackingNumber);
                        if (indexOf == -1) {
                            indexOf = 100;
                        }
                        logistics.setPosition(indexOf);
                    }
                }
                // Sorts ascending by position. A record whose tracking number appears in erpOrders
                // takes its index there. With erpOrders ["B", "A"], the records tracked as A and B
                // get positions 1 and 0 and come out B then A.
                Collections.sort(logisticsList, (o1, o2) -> Integer.valueOf(o1.getPosition()).compareTo(o2.getPosition()));
            }
        }
        return logisticsList;
    }
}
