/*
 * Fills the order-success header with the order number, expected send time and the total price in
 * the coin format. It shows the recommendation title only when there are recommendations. init
 * routes the view-order and go-shopping buttons to this holder.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.view.View;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;

public class OrderSuccessHeaderHolder extends BaseMvpHolder<GoodsCategoryBean> {
    public OrderSuccessHeaderHolder(View itemView,
                                    OnItemClickListener<GoodsCategoryBean> onItemClickListener) {
        super(itemView, onItemClickListener);
    }

    public void bindOrderInfo(String orderNo, String expectedSendTime,
                              double totalPrice, int recommendSize) {
        setTextValue(R.id.tv_expected_send_time, expectedSendTime);
        setTextValue(R.id.activity_order_success_orderNO, orderNo);
        setTextValue(R.id.activity_order_success_total, AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(totalPrice)));
        View view = findChildView(R.id.tv_order_success_recommend);
        // A recommendSize of zero or less, such as an empty recommended list, hides the title.
        if(recommendSize>0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void init() {
        setClickListeners(this, R.id.tv_view_order, R.id.tv_go_shopping);
    }
}
