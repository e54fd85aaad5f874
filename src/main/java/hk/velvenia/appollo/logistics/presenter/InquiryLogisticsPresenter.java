/*
 * Drives the logistics activity. On creation it builds the model and reads the order number, ERP
 * order list and tracking number from the intent. The model later reads the ERP list back through
 * getErpOrders to sort results. A refresh marks the view as refreshing and posts the order number.
 * On the main thread it then hands the records to the delegate or shows the empty or error state,
 * and finally clears the refreshing flag.
 */
package hk.velvenia.appollo.logistics.presenter;

import android.os.Bundle;

import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.model.InquiryLogisticsModel;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InquiryLogisticsPresenter extends JBasePresenter<InquiryLogisticsActivity> implements InquiryLogisticsContract.Presenter {

    private InquiryLogisticsModel model;
    private String orderSn;
    private List<String> erpOrders;
    private String trackingNumber;

    @Override
    public void onCreate() {
        // The model holds this presenter and reads erpOrders only when it sorts a response, so it
        // must exist before loadLogistics runs.
        model = new InquiryLogisticsModel(this);
        readIntentExtras();
    }

    /**
     * 获取从 Activity 传递过来的数据
     */
    @Override
    public void readIntentExtras() {
        Bundle extras = mView.getIntent().getExtras();
        if (extras != null) {
            // Each key is read only when present, so a missing extra leaves its field null.
            if (extras.containsKey("ordersn")) orderSn = extras.getString("ordersn");
            if (extras.containsKey("order_erp_list"))
                erpOrders = extras.getStringArrayList("order_erp_list");
            if (extras.containsKey("order_track_number"))
                trackingNumber = extras.getString("order_track_number");
        }
    }

    @Override
    public void onRefreshData() {
        mView.setRefreshing2(true);
        loadLogistics();
    }

    @Override
    public void loadLogistics() {
        SimpleParams params = SimpleParams.create();
        params.putP("ordersn", orderSn);
        model.fetchData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JObserver<List<Logistics>>(this) {
                    @Override
                    public void onSuccess(List<Logistics> logistics) {
                        // Skips all UI work when the activity is gone or finishing, which also
                        // leaves the refreshing indicator as it was.
                        if (mView == null || mView.isFinishing()) return;
                        if (logistics == null || logistics.isEmpty()) {
                            mView.getAdapter().showEmpty();
                        } else {
                            mView.getDelegate2().updateWidget(logistics);
                        }
                        mView.setRefreshing2(false);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if (mView == null || mView.isFinishing()) return;
                        // Compares exact classes, so subclasses of these exceptions do not match
                        // here and fall through to the base observer's handling.
                        Class aClass = e.getClass();
                        if (aClass.equals(UnknownHostException.class)
                                || aClass.equals(ConnectException.class)
                                || aClass.equals(SocketTimeoutException.class)) {
                            mView.getAdapter().showError();
                        } else if (aClass.equals(NullPointerException.class)) {
                            mView.getAdapter().showEmpty();
                        } else {
                            super.onError(e);
                        }
                        mView.setRefreshing2(false);
                    }
                });
    }

    /**
     * Read by the model while sorting; null when the intent carried no ERP list.
     */
    public List<String> getErpOrders() {
        return erpOrders;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

}
