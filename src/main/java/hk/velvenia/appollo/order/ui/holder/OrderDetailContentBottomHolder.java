/*
 * Holds the bottom row of an order-detail item bound to an OrderInfo. It registers only the
 * logistics text view for this holder's click handling and passes binding straight to the base
 * class.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.view.View;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderInfo;

public class OrderDetailContentBottomHolder extends BaseMvpHolder<OrderInfo> {

    public OrderDetailContentBottomHolder(View itemView, Context context, OnItemClickListener<OrderInfo> listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bindData(OrderInfo item) {
        super.bindData(item);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.tv_order_detail_logistic);
    }
}
