/*
 * Binds the header of one order card in the list: a status label chosen from the order type, plus
 * the creation time. The OrderInfo is cast to OrderHeadData without a check, and the base bindData
 * is not called.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.view.View;

import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderHeadData;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.enums.OrderStatus;

public class OrderListHeaderHolder extends BaseMvpHolder<OrderInfo> {

    public OrderListHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, OrderInfo item) {
        OrderHeadData orderHeadData = (OrderHeadData) item;
        // Order types are compared against OrderStatus codes in turn, and refunding covers two
        // codes. A type matching none of them leaves the previous label in place.
        int orderType = orderHeadData.getOrderType();

        if (orderType == OrderStatus.UNPAID.getStatusCode()) {
            setTextRes(R.id.tv_order_status, R.string.unpaid);
        } else if (orderType == OrderStatus.PREPARING.getStatusCode()) {
            setTextRes(R.id.tv_order_status, R.string.txt_shipment_pending);
        } else if (orderType == OrderStatus.REFUNDING1.getStatusCode() ||
                orderType == OrderStatus.REFUNDING2.getStatusCode()) {
            setTextRes(R.id.tv_order_status, R.string.txt_refunding);
        } else if (orderType == OrderStatus.CANCELED.getStatusCode()) {
            setTextRes(R.id.tv_order_status, R.string.txt_canceled);
        } else if (orderType == OrderStatus.SHIPPED.getStatusCode()) {
            setTextRes(R.id.tv_order_status, R.string.txt_delivered);
        } else if (orderType == OrderStatus.COMPLETED.getStatusCode()) {
            // Completed orders are refined by the auxiliary status: 2 shows the failed text, 3 the
            // partial text, and any other value the done text.
            switch (orderHeadData.getAuxiliaryStatus()) {
                case 2:
                    setTextRes(R.id.tv_order_status, R.string.txt_completed_failed);
                    break;
                case 3:
                    setTextRes(R.id.tv_order_status, R.string.txt_completed_part);
                    break;
                default:
                    setTextRes(R.id.tv_order_status, R.string.txt_completed_done);
                    break;
            }
        }
        long time = orderHeadData.getCreateTime();
        // The empty second argument is handed to AppUtils.formatTime, which decides the output
        // pattern.
        String date = AppUtils.formatTime(time, "");
        setTextValue(R.id.tv_date, date);
    }
}
