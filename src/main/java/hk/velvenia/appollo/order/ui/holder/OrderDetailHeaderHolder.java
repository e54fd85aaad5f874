/*
 * Binds the order-detail header: recipient name, address, address type tag, a price breakdown in
 * the order's currency, and an order status label. Amounts are read from the bean, formatted by
 * AppUtils.formatPrice and joined with the currency abbreviation looked up through DaoManager by
 * coin id. The COD charge row is shown only when the pay method matches PayMethod.COD, and its
 * amount stays zero otherwise. Status text comes from matching the order type against OrderStatus
 * codes, with an extra auxiliary status for completed orders.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderDetailHeadBean;
import hk.velvenia.appollo.order.enums.OrderStatus;
import hk.velvenia.appollo.order.enums.PayMethod;

import java.math.BigDecimal;

public class OrderDetailHeaderHolder extends BaseMvpHolder<OrderDetailHeadBean> {

    public OrderDetailHeaderHolder(View itemView, Context context) {
        super(context, itemView);
    }

    @Override
    public void bindData(OrderDetailHeadBean item) {
        super.bindData(item);
        getTextView(R.id.tv_name).setText(item.getName());
        String addressProperty = item.getAddressProperty();
        // An empty property hides the tag, and "0" and "1" pick the home and business labels. Any
        // other value leaves the tag's visibility and text as they were.
        if (TextUtils.isEmpty(addressProperty)) {
            getTextView(R.id.tv_address_type).setVisibility(View.GONE);
        } else if ("0".equals(addressProperty)) {
            getTextView(R.id.tv_address_type).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_address_type).setText(R.string.address_add_edit_location_type_home);
        } else if ("1".equals(addressProperty)) {
            getTextView(R.id.tv_address_type).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_address_type).setText(R.string.address_add_edit_location_type_business);
        }
        // The shown product price comes from getTotal, while the order total comes from getAmount.
        BigDecimal orderRealAmount = item.getTotal();
        BigDecimal shippingCost = item.getShippingCost();
        BigDecimal total = item.getAmount();
        Integer payMethodId = item.getPayMethodId();
        BigDecimal couponsAmount = item.getCouponsAmount();
        // Starts at zero so a non-COD order still prints a zero COD cost into the hidden row.
        BigDecimal codPrice = new BigDecimal(0);
        if (PayMethod.COD.getPayType() == payMethodId) {
            findChildView(R.id.ll_cod_charges).setVisibility(View.VISIBLE);
            codPrice = item.getCodAmount();
        } else {
            findChildView(R.id.ll_cod_charges).setVisibility(View.GONE);
        }
        // Without a currency record for the coin id none of the five price fields is written, so
        // they keep whatever text they held.
        CoinInfo coinInfo = DaoManager.getInstance().getCoinInfo(item.getCoinId());
        if (coinInfo != null) {
            String symbol = coinInfo.getCoinAb();
            getTextView(R.id.tv_product_price).setText(AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(orderRealAmount),symbol));
            getTextView(R.id.tv_shipping_cost).setText(AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(shippingCost),symbol));
            getTextView(R.id.tv_order_total).setText(AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(total),symbol));
            getTextView(R.id.tv_cod_cost).setText(AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(codPrice),symbol));
            // The coupon line uses a localized format string instead of the plain "%s%s" pattern,
            // so that resource decides how amount and symbol are arranged.
            getTextView(R.id.tv_coupon).setText(AppInfoUtils.formatWithCoinSymbol(context.getString(R.string.coupon_price), AppUtils.formatPrice(couponsAmount),symbol));
        }
        getTextView(R.id.tv_detail_address).setText(item.getAddress());
        getTextView(R.id.tv_address_id).setText(item.getNumber());
        int orderType = item.getOrderType();
        // An order type matching none of these codes leaves the status text unchanged.
        if (orderType == OrderStatus.UNPAID.getStatusCode()) {
            getTextView(R.id.tv_order__detail_status).setText(R.string.unpaid);
        } else if (orderType == OrderStatus.PREPARING.getStatusCode()) {
            getTextView(R.id.tv_order__detail_status).setText(R.string.txt_shipment_pending);
        } else if (orderType == OrderStatus.REFUNDING1.getStatusCode() ||
                orderType == OrderStatus.REFUNDING2.getStatusCode()) {
            getTextView(R.id.tv_order__detail_status).setText(R.string.txt_refunding);
        } else if (orderType == OrderStatus.CANCELED.getStatusCode()) {
            getTextView(R.id.tv_order__detail_status).setText(R.string.txt_canceled);
        } else if (orderType == OrderStatus.SHIPPED.getStatusCode()) {
            getTextView(R.id.tv_order__detail_status).setText(R.string.txt_delivered);
        } else if (orderType == OrderStatus.COMPLETED.getStatusCode()) {
            // This generic label is overwritten at once by the switch below: auxiliary status 2
            // shows the failed text, 3 the partial text, and every other value the done text.
            getTextView(R.id.tv_order__detail_status).setText(R.string.txt_completed);
            switch (item.getAuxiliaryStatus()) {
                case 2:
                    setTextRes(R.id.tv_order__detail_status, R.string.txt_completed_failed);
                    break;
                case 3:
                    setTextRes(R.id.tv_order__detail_status, R.string.txt_completed_part);
                    break;
                default:
                    setTextRes(R.id.tv_order__detail_status, R.string.txt_completed_done);
                    break;
            }
        }
    }
}
