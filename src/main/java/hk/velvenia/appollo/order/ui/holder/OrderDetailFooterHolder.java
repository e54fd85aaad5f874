/*
 * Binds the order-detail footer from an OrderDetailFootBean, showing the order number and the
 * order time formatted by AppUtils.formatTime with an empty pattern argument, whose handling lies
 * in that helper.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.view.View;

import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderDetailFootBean;

public class OrderDetailFooterHolder extends BaseMvpHolder<OrderDetailFootBean> {

    public OrderDetailFooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(OrderDetailFootBean item) {
        super.bindData(item);
        getTextView(R.id.tv_order_sn).setText(item.getOrderNo());
        getTextView(R.id.tv_order_confirm_time).setText(AppUtils.formatTime(item.getTime(), ""));
    }
}
