/*
 * Binds a cart row for goods that can no longer be bought. It shows the thumbnail, name, attribute
 * text and price. Only the row container is clickable, and the click goes to the base handler. The
 * product id is stored as a tag on that container, so the click can identify the product.
 */
package hk.velvenia.appollo.holder.cart;

import android.content.Context;
import android.view.View;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.example.lib_common_util.AppUtils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.goods.Attrs;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;

import java.math.BigDecimal;
import java.util.List;

public class CartInvalidItemHolder extends BaseMvpHolder<CartDetail> {
    public CartInvalidItemHolder(Context context, View itemView, OnItemClickListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.rl_invalid_item);
    }

    @Override
    public void bindData(int position, CartDetail data) {
        super.bindData(position, data);

        Detail goods = data.getDetail();
        // Loads the thumbnail without rounding. Unlike the active cart row, it takes no context or
        // corner radius.
        ImageLoaderUtil.getInstance().loadImage(goods.getPicture().getSmallImg(), getImageView(R.id.iv_cart_item_invalid));
        getTextView(R.id.tv_cart_name_invalid).setText(goods.getName());

        List<Attrs> skuAttrs = goods.getAttrs();
        StringBuilder propertyValue = new StringBuilder();
        for (Attrs attrs : skuAttrs) {
            propertyValue.append(attrs.getAttrKey()).append(":").append(attrs.getAttrValue()).append(" ");
        }
        // Removes the trailing space. An empty attribute list gives an empty text.
        getTextView(R.id.tv_property_invalid).setText(propertyValue.toString().substring(0, Math.max(0, propertyValue.length() - 1)));

        // Shows the original price when the activity state is ORIGIN, PAUSE or STOP, and the
        // active price otherwise.
        BigDecimal goodsPrice = data.getDetail().getActivePrice();
        Integer goodsStatus = data.getDetail().getActivityStatus();
        if (goodsStatus == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus == GoodsStatus.PAUSE
                .getStatusCode() || goodsStatus == GoodsStatus.STOP.getStatusCode()) {
            goodsPrice = data.getDetail().getOriginPrice();
        }
        getTextView(R.id.tv_goods_price_invalid).setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(goodsPrice)));

        // This tag is the only per-row value set. The row carries no position or bean tag.
        findChildView(R.id.rl_invalid_item).setTag(R.id.view_object_tag, goods.getProductId());
    }

}
