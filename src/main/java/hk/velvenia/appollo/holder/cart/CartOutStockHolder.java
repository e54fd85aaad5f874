/*
 * Binds a cart row for out-of-stock goods, with thumbnail, name, attributes, price, a read-only "X
 * count" label and a favourite toggle. Favourite state is taken from the local store first and the
 * bean second. Position, SKU and bean tags go on the delete, favourite and edit views for click
 * handling. onClick toggles the favourite itself and passes every other registered id to the base
 * class.
 */
package hk.velvenia.appollo.holder.cart;

import android.content.Context;
import android.view.View;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.widget.spark.SparkButton;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.goods.Attrs;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.details.SkuPicture;

import java.math.BigDecimal;
import java.util.List;

public class CartOutStockHolder extends BaseMvpHolder<CartDetail> {
    public CartOutStockHolder(Context context, View itemView, OnItemClickListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bindData(int position, CartDetail data) {
        super.bindData(position, data);

        Detail goods = data.getDetail();
        Integer productId = goods.getProductId();
        String sku = goods.getSku();

        SkuPicture skuPicture = goods.getPicture();
        ImageLoaderUtil.getInstance().loadImage(skuPicture.getSmallImg(), getImageView(R.id.iv_cart_item));
        getTextView(R.id.tv_cart_name).setText(goods.getName());

        List<Attrs> skuAttrs = goods.getAttrs();
        StringBuilder propertyValue = new StringBuilder();
        for (Attrs attrs : skuAttrs) {
            propertyValue.append(attrs.getAttrKey()).append(":").append(attrs.getAttrValue()).append(" ");
        }
        // Removes the trailing space. An empty attribute list shows an empty text.
        getTextView(R.id.tv_property).setText(propertyValue.length() > 0
                ? propertyValue.toString().substring(0, propertyValue.length() - 1) : "");

        BigDecimal goodsPrice = data.getDetail().getActivePrice();
        Integer goodsStatus = data.getDetail().getActivityStatus();
        // The original price replaces the active one in the ORIGIN, PAUSE and STOP activity
        // states.
        if (goodsStatus == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus == GoodsStatus.PAUSE.getStatusCode()
               || goodsStatus == GoodsStatus.STOP.getStatusCode()) {
            goodsPrice = data.getDetail().getOriginPrice();
        }
        getTextView(R.id.tv_goods_price).setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(goodsPrice)));

        int count = data.getQuantity();
        // When the default language is Arabic the multiplier goes after the number, so quantity 2
        // reads "2X" instead of "X2".
        if(AppInfoUtils.getDefaultLanguageId() == Language.AR.getLanguageId()){
            getTextView(R.id.tv_count).setText(String.format("%s%s", count, "X"));
        }else {
            getTextView(R.id.tv_count).setText(String.format("%s%s", "X", count));
        }

        //商品是否收藏
        if (DaoManager.getInstance().findCollectProduct(productId.intValue()) == null) {
            favoriteButton().setChecked(goods.getFavorite());
        } else {
            favoriteButton().setChecked(true);
            goods.setFavorite(true);
        }

        findChildView(R.id.tv_delete_goods).setTag(R.id.position_tag, position);
        findChildView(R.id.tv_delete_goods).setTag(R.id.tv_delete_goods, sku);
        favoriteButton().setTag(R.id.position_tag, position);
        // The bean stored here is the one onClick reads back to update the favourite flag.
        favoriteButton().setTag(R.id.cart_spark_view_collect, data);
        findChildView(R.id.tv_goods_edit).setTag(R.id.position_tag, position);
    }

    private SparkButton favoriteButton() {
        return (SparkButton) findChildView(R.id.cart_spark_view_collect);
    }

    @Override
    public void init() {
        // Only the favourite button is handled in this class. The row, delete, edit and checkbox
        // ids fall through to the base class.
        setClickListeners(this, R.id.rl_cart_out_stock, R.id.tv_delete_goods, R.id.cart_spark_view_collect, R.id
                .tv_goods_edit, R.id.ll_cart_item_checkBox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_spark_view_collect:

                // The bean is taken from the button's own tag, keyed by its id. The listener,
                // however, receives the holder's bound data.
                CartDetail collectGoods = (CartDetail) v.getTag(v.getId());
                boolean isFavorite = favoriteButton().isChecked();
                // Turning the favourite off just unchecks it. Turning it on also plays the
                // animation. The new state is the inverse of what was read.
                if (isFavorite) {
                    favoriteButton().setChecked(false);
                } else {
                    favoriteButton().setChecked(true);
                    favoriteButton().playAnimation();
                }
                collectGoods.getDetail().setFavorite(!isFavorite);
                if(listener != null){
                    listener.onItemClick(v, data, !isFavorite);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
