/*
 * Binds and handles one editable line in the shopping cart: selection tick, thumbnail, name,
 * attribute text, price, quantity stepper, favourite toggle and delete/edit actions. bindData
 * fills the views and stores the position, the CartDetail, SKU or product id as view tags keyed by
 * resource ids. Click handling reads those tags back. onClick handles the favourite, selection and
 * plus/minus buttons itself and reports the price effect to the item listener. Every other
 * registered id goes to the base class. The stepper never writes the new quantity into the bean;
 * it only updates the shown count and passes the new value on.
 */
package hk.velvenia.appollo.holder.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.Utils;
import com.example.lib_common_util.widget.spark.SparkButton;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.goods.Attrs;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;

import java.math.BigDecimal;
import java.util.List;

public class CartContentHolder extends BaseMvpHolder<CartDetail> {
    /**
     * Lower limit of the stepper. Minus is disabled once the quantity is at or below it.
     */
    private int minQuantity = 1;

    public CartContentHolder(Context context, View itemView, OnItemClickListener listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bindData(int position, CartDetail data) {
        super.bindData(position, data);
        Detail goods = data.getDetail();
        getImageView(R.id.iv_cart_select).setSelected(data.isSelect());
        getImageView(R.id.iv_cart_select).setTag(R.id.position_tag, position);
        getImageView(R.id.iv_cart_select).setTag(R.id.iv_cart_select, data);

        findChildView(R.id.ll_cart_item_checkBox).setTag(R.id.position_tag, position);
        // The container carries a reference to the tick image, so a click on the container can
        // reach it in onClick.
        findChildView(R.id.ll_cart_item_checkBox).setTag(R.id.iv_cart_select, getImageView(R.id.iv_cart_select));
        findChildView(R.id.ll_cart_item_checkBox).setTag(R.id.ll_cart_item_checkBox, data);

        ImageLoaderUtil.getInstance().loadRoundImage(context, goods.getPicture().getSmallImg(), getImageView(R.id.iv_cart_item), Utils.dipToPx
                (context, 3.0F));
        getTextView(R.id.tv_cart_name).setText(goods.getName());

        List<Attrs> skuAttrs = goods.getAttrs();
        StringBuilder propertyValue = new StringBuilder();
        for (Attrs attrs : skuAttrs) {
            propertyValue.append(attrs.getAttrKey()).append(":").append(attrs.getAttrValue()).append(" ");
        }
        // Removes the trailing space. An empty attribute list gives an empty string.
        String property = propertyValue.toString().substring(0, Math.max(0, propertyValue.length() - 1));
        getTextView(R.id.tv_property).setText(property);
        getTextView(R.id.tv_property_edit).setText(property);
        boolean isEdit = data.isEdit();
        // Edit mode swaps the plain attribute text for its editable twin. Both always hold the
        // same string.
        getTextView(R.id.tv_property).setVisibility(isEdit ? View.GONE : View.VISIBLE);
        getTextView(R.id.tv_property_edit).setVisibility(isEdit ? View.VISIBLE : View.GONE);

        //根据商品状态, 设置 商品价格
        BigDecimal goodsPrice = data.getDetail().getActivePrice();
        Integer goodsStatus = data.getDetail().getActivityStatus();
        // The active price is used unless the activity is in the ORIGIN, PAUSE or STOP state, in
        // which case the original price is shown. onClick repeats the same rule before each price
        // calculation.
        if (goodsStatus == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus == GoodsStatus.PAUSE
                .getStatusCode() || goodsStatus == GoodsStatus.STOP.getStatusCode()) {
            goodsPrice = data.getDetail().getOriginPrice();
        }
        getTextView(R.id.tv_goods_price).setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(goodsPrice)));

        int count = data.getQuantity();
        int allCount = goods.getQuantity();
        getImageView(R.id.item_count_alter_add).setTag(R.id.item_count_alter_add, data);
        getImageView(R.id.item_count_alter_add).setTag(R.id.tv_goods_num, getTextView(R.id.tv_goods_num));
        getImageView(R.id.item_count_alter_add).setTag(R.id.position_tag, position);
        // Plus is enabled only while stock exceeds the cart quantity. With stock 5 and quantity 5
        // it is disabled.
        getImageView(R.id.item_count_alter_add).setEnabled((allCount > count));

        getImageView(R.id.item_count_alter_sub).setTag(R.id.item_count_alter_sub, data);
        getImageView(R.id.item_count_alter_sub).setTag(R.id.tv_goods_num, getTextView(R.id.tv_goods_num));
        getImageView(R.id.item_count_alter_sub).setTag(R.id.position_tag, position);
        // Minus is enabled only above minQuantity. With quantity 1 it is disabled.
        getImageView(R.id.item_count_alter_sub).setEnabled((minQuantity < count));
        getTextView(R.id.tv_goods_num).setText(String.valueOf(count));

        Integer productId = goods.getProductId();
        //商品是否收藏
        if (DaoManager.getInstance().findCollectProduct(productId.intValue()) == null) {
            favoriteButton().setChecked(goods.getFavorite());
        } else {
            favoriteButton().setChecked(true);
            goods.setFavorite(true);
        }

        String sku = goods.getSku();
        favoriteButton().setTag(R.id.position_tag, position);
        favoriteButton().setTag(R.id.cart_spark_view_collect, data);

        findChildView(R.id.tv_delete_goods).setTag(R.id.tv_delete_goods, sku);
        findChildView(R.id.tv_delete_goods).setTag(R.id.position_tag, position);
        getTextView(R.id.tv_goods_edit).setTag(R.id.position_tag, position);

        getImageView(R.id.iv_cart_item).setTag(R.id.iv_cart_item, productId);
        getImageView(R.id.iv_cart_item).setTag(R.id.position_tag, sku);
        getTextView(R.id.tv_cart_name).setTag(R.id.tv_cart_name, productId);
        getTextView(R.id.tv_cart_name).setTag(R.id.position_tag, sku);
        getTextView(R.id.tv_property).setTag(R.id.tv_property, productId);
        getTextView(R.id.tv_property).setTag(R.id.position_tag, sku);
        // The whole row carries the same product id and SKU tags as the image, name and attribute
        // views, so a click anywhere on it can find the product.
        itemView.setTag(R.id.tv_property, productId);
        itemView.setTag(R.id.position_tag, sku);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.tv_property_edit, R.id.rl_cart_item, R.id.tv_delete_goods, R.id.cart_spark_view_collect,
                R.id.tv_goods_edit, R.id.ll_cart_item_checkBox, R.id.item_count_alter_sub, R.id.item_count_alter_add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_spark_view_collect:
                // Reads the current state before toggling. The animation plays only when the item
                // becomes a favourite. The bean and the listener both get the new state.
                boolean isFavorite = favoriteButton().isChecked();
                if (isFavorite) {
                    favoriteButton().setChecked(false);
                } else {
                    favoriteButton().setChecked(true);
                    favoriteButton().playAnimation();
                }
                data.getDetail().setFavorite(!isFavorite);
                if(listener != null){
                    listener.onItemClick(v, data, !isFavorite);
                }
                break;
            case R.id.ll_cart_item_checkBox:
                ImageView imageView = null;
                // The click may come from the container rather than the image itself. In that case
                // the tag set in bindData supplies the tick view.
                if(v instanceof ImageView) {
                    imageView = (ImageView) v;
                }else{
                    imageView = (ImageView) v.getTag(R.id.iv_cart_select);
                }

                boolean isSelect = imageView.isSelected();
                imageView.setSelected(!isSelect);
                data.setSelect(!isSelect);

                //根据商品状态, 设置 商品价格
                BigDecimal goodsPrice1 = data.getDetail().getActivePrice();
                Integer goodsStatus1 = data.getDetail().getActivityStatus();
                if (goodsStatus1 == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus1 == GoodsStatus
                        .PAUSE.getStatusCode() || goodsStatus1 == GoodsStatus.STOP.getStatusCode()) {
                    goodsPrice1 = data.getDetail().getOriginPrice();
                }
                if(listener != null){
                    // Passes the line total and the selection state from before the toggle. For
                    // example, price 12.50 and quantity 2 send 25.0 with false when the line has
                    // just been selected.
                    listener.onItemClick(v, data, goodsPrice1.doubleValue() * data.getQuantity(), isSelect);
                }
                break;
            case R.id.item_count_alter_add:
                TextView count = (TextView) v.getTag(R.id.tv_goods_num);
                int allCount = data.getDetail().getQuantity();
                // Minus is switched on first, and the check on the new count below settles its
                // final state.
                getImageView(R.id.item_count_alter_sub).setEnabled(true);

                int asCount = data.getQuantity();
                //根据商品状态, 设置 商品价格
                BigDecimal goodsPrice3 = data.getDetail().getActivePrice();
                Integer goodsStatus2 = data.getDetail().getActivityStatus();
                if (goodsStatus2 == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus2 == GoodsStatus
                        .PAUSE.getStatusCode() || goodsStatus2 == GoodsStatus.STOP.getStatusCode
                        ()) {
                    goodsPrice3 = data.getDetail().getOriginPrice();
                }
                // The new count is one above the bean's quantity. For example, quantity 2, stock 3
                // and price 10 give count 3, plus disabled, minus enabled, and the listener
                // receives 10.0 and 3.
                asCount = asCount + 1;
                if (asCount >= allCount) {
                    getImageView(R.id.item_count_alter_add).setEnabled(false);
                } else {
                    getImageView(R.id.item_count_alter_add).setEnabled(true);
                }
                if(asCount <= minQuantity){
                    getImageView(R.id.item_count_alter_sub).setEnabled(false);
                }else{
                    getImageView(R.id.item_count_alter_sub).setEnabled(true);
                }
                count.setText(String.format("%s", asCount));

                if (listener != null) {
                    // The price change is always one unit's price, because the bean's quantity is
                    // still the old value here.
                    listener.onItemClick(v, data, goodsPrice3.doubleValue() * (asCount - data.getQuantity()), asCount);
                }
                break;
            case R.id.item_count_alter_sub:
                TextView count1 = (TextView) v.getTag(R.id.tv_goods_num);
                int allCount1 = data.getDetail().getQuantity();
                getImageView(R.id.item_count_alter_add).setEnabled(true);
                //根据商品状态, 设置 商品价格
                BigDecimal goodsPrice4 = data.getDetail().getActivePrice();
                Integer goodsStatus3 = data.getDetail().getActivityStatus();
                if (goodsStatus3 == GoodsStatus.ORIGIN.getStatusCode() || goodsStatus3 == GoodsStatus
                        .PAUSE.getStatusCode() || goodsStatus3 == GoodsStatus.STOP.getStatusCode
                        ()) {
                    goodsPrice4 = data.getDetail().getOriginPrice();
                }
                int asCount1 = data.getQuantity();

                // For example, quantity 3 with stock 10 gives 2, minus stays enabled, and the
                // listener receives minus one unit's price and 2. From quantity 2 the count
                // becomes 1 and minus is disabled.
                asCount1 = asCount1 - 1;
                if(asCount1 <= minQuantity){
                    getImageView(R.id.item_count_alter_sub).setEnabled(false);
                }else{
                    getImageView(R.id.item_count_alter_sub).setEnabled(true);
                }
                // If stock has dropped so that even the reduced count is not below it, the count
                // is clamped to the stock and a toast reports it. Quantity 5 with stock 3 gives 3
                // and a change of minus two unit prices.
                if (asCount1 < allCount1) {
                    getImageView(R.id.item_count_alter_add).setEnabled(true);
                } else {
                    getImageView(R.id.item_count_alter_add).setEnabled(false);
                    ToastUtils.show(String.format("only %s goods are on sale", allCount1));
                    asCount1 = allCount1;
                }
                count1.setText(String.format("%s", asCount1));

                if (listener != null) {
                    listener.onItemClick(v, data, goodsPrice4.doubleValue() * (asCount1 - data.getQuantity()), asCount1);
                }
                break;
            default:
                // Covers the remaining registered ids: edit property, row, delete, edit and
                // anything else the base class routes.
                super.onClick(v);
                break;
        }
    }

    private SparkButton favoriteButton() {
        return (SparkButton) findChildView(R.id.cart_spark_view_collect);
    }
}
