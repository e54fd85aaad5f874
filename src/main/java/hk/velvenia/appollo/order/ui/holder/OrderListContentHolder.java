/*
 * Binds one goods line in the order list: product image with rounded corners, name, quantity with
 * an X marker, unit price in the order's currency and a line of attributes. The OrderInfo passed
 * in is cast to OrderContentData without a check, and init registers the whole goods row for
 * clicks.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.view.View;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.bean.goods.Attrs;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderInfo;

public class OrderListContentHolder extends BaseMvpHolder<OrderInfo> {

    public OrderListContentHolder(View itemView, Context context, OnItemClickListener<OrderInfo> listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bindData(int position, OrderInfo item) {
        super.bindData(position, item);
        OrderContentData data = (OrderContentData) item;
        // The corner radius is 3dp converted to pixels for the current screen density.
        ImageLoaderUtil.getInstance().loadRoundImage(context, data.getImgUrl(), getImageView(R.id.iv_order), Utils.dipToPx(context, 3.0F));
        setTextValue(R.id.tv_order_title, data.getName());
        // Arabic places the marker after the quantity, e.g. 2X, while other languages give X2.
        if (AppInfoUtils.getDefaultLanguageId() == Language.AR.getLanguageId()) {
            setTextValue(R.id.tv_goods_count, String.format("%s%s", data.getQuantity(), "X"));
        } else {
            setTextValue(R.id.tv_goods_count, String.format("%s%s", "X", data.getQuantity()));
        }
        if (data.getPrice() != null) {
            CoinInfo coinInfo = DaoManager.getInstance().getCoinInfo(data.getCoinId());
            if (coinInfo != null) {
                String symbol = coinInfo.getCoinAb();
                String priceText = AppInfoUtils.formatWithCoinSymbol("%s %s", AppUtils.formatPrice(data.getPrice()), symbol);
                setTextValue(R.id.tv_goods_price, priceText);
            }
        } else {
            // A missing price clears the text; a price with no currency record leaves the text
            // untouched.
            setTextValue(R.id.tv_goods_price, "");
        }
        StringBuilder sb = new StringBuilder();
        if (data.getAttrs() != null) {
            for (Attrs attrs : data.getAttrs()) {
                // Each attribute becomes "key: value" followed by three spaces, e.g. "Color: Red
                // Size: M   ", trailing spaces included.
                sb.append(attrs.getAttrKey()).append(": ").append(attrs.getAttrValue()).append("   ");
            }
            setTextValue(R.id.tv_order_property, sb.toString());
        }
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.ll_goods_item);
    }
}
