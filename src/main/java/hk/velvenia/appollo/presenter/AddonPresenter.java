/*
 * Deprecated presenter for the add-on goods fragment. On refresh it reads the price range,
 * balance, and category and product ids from the fragment arguments, asks OrderActionModel for
 * matching SKUs, and shows either the list or an empty state. The nested Adapter binds each SKU
 * row with image, name, joined attributes, a price chosen by activity status, and a quantity
 * stepper held between 1 and inventory. Row taps and quantity changes go to the parent AddOnDialog
 * when the fragment sits inside one. The adapter reaches the presenter through a weak reference.
 */
package hk.velvenia.appollo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.example.lib_common_util.AppUtils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.bean.goods.Attrs;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.order.bean.SkuDetail;
import hk.velvenia.appollo.order.model.OrderActionModel;
import hk.velvenia.appollo.ui.fragment.AddOnFragment;
import hk.velvenia.appollo.ui.widget.AddOnDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddonPresenter extends JBasePresenter<AddOnFragment> {

    private OrderActionModel orderActionModel;
    private BaseRecyclerAdapter<SkuDetail> adapter;
    public static final String MIN_PRICE_KEY = "minPrice";
    public static final String MAX_PRICE_KEY = "maxPrice";
    /**
     * Taken from the arguments on each refresh and passed along with selection updates to the
     * dialog.
     */
    private int position;

    @Override
    public void onCreate() {
        super.onCreate();
        orderActionModel = new OrderActionModel(this);
        adapter = new Adapter(this);
        // Requires the fragment's goodsRecyclerView to already exist when the presenter is
        // created.
        Context context = mView.goodsRecyclerView.getContext();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        mView.goodsRecyclerView.addItemDecoration(dividerItemDecoration);
        mView.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mView.goodsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        Bundle bundle = mView.getArguments();
        position = bundle.getInt("position");
        double minPrice = bundle.getDouble(MIN_PRICE_KEY);
        double maxPrice = bundle.getDouble(MAX_PRICE_KEY);
        double balance = bundle.getDouble(AddOnDialog.KEY_BALANCE);
        // The parameter key is spelled "catetoryIds" and is sent to the model under that exact
        // name.
        ArrayList<Integer> catetoryIds = bundle.getIntegerArrayList(AddOnDialog.KEY_CATEGORY_IDS);
        ArrayList<Integer> productIds = bundle.getIntegerArrayList(AddOnDialog.KEY_PRODUCT_IDS);
        JParams params = JParams.create(mView.getContext())
                .putP(MIN_PRICE_KEY, minPrice)
                .putP(MAX_PRICE_KEY, maxPrice)
                .putP("balance", balance)
                .putP("catetoryIds", catetoryIds)
                .putP("productIds", productIds);
        orderActionModel.getPriceRangeSkus(params).subscribe(new JObserver<List<SkuDetail>>(this) {
            @Override
            public void onNext(List<SkuDetail> skuDetails) {
                super.onNext(skuDetails);
                // A non-empty list replaces the adapter data and shows the list; an empty one
                // switches to the empty view.
                if (skuDetails.size() > 0) {
                    adapter.setData(skuDetails);
                    mView.showGoods();
                } else {
                    mView.showEmpty();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        orderActionModel = null;
    }

    private static class Adapter extends BaseRecyclerAdapter<SkuDetail> {
        /**
         * Weak, so the adapter does not keep the presenter reachable; once it is cleared,
         * selection taps still update the row but notify no dialog.
         */
        private WeakReference<AddonPresenter> presenterRef;

        private Adapter(AddonPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public int getItemLayout(int position) {
            return R.layout._item_goods_add_on;
        }

        @Override
        public void convert(ViewHolder holder, SkuDetail skuDetail, int position) {
            ImageLoaderUtil.getInstance().loadImage(skuDetail.getSkuSmallImg(), holder.getImageView(R.id.iv_add_on_item));
            holder.getTextView(R.id.tv_add_on_name)
                    .setText(skuDetail.getName());
            List<Attrs> skuAttrs = skuDetail.getSkuAttr();
            StringBuilder property = new StringBuilder();
            // Each attribute is appended as "key:value " and the trailing space is cut below, e.g.
            // Color:Red and Size:M give "Color:Red Size:M".
            for (Attrs attr : skuAttrs) {
                property.append(attr.getAttrKey())
                        .append(":")
                        .append(attr.getAttrValue())
                        .append(" ");
            }
            ((TextView) holder.getView(R.id.tv_add_on_property))
                    .setText(property.length() > 0 ? property.toString().substring(0, property.length() - 1) : "");
            Integer status = skuDetail.getActivityStatus();
            BigDecimal price = null;
            // ORIGIN, PAUSE and STOP show the origin price; every other status shows the active
            // price.
            if (status == GoodsStatus.ORIGIN.getStatusCode() || status == GoodsStatus.PAUSE.getStatusCode() || status == GoodsStatus.STOP.getStatusCode()) {
                price = skuDetail.getOriginPrice();
            } else {
                price = skuDetail.getActivePrice();
            }
            holder.getTextView(R.id.tv_add_on_goods_price)
                    .setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(price)));
            int goodsLastCount = skuDetail.getInventory();
            int count = skuDetail.getPurchaseQuantity();
            // Plus is disabled once the quantity reaches the inventory, e.g. inventory 3 and
            // quantity 3.
            if (goodsLastCount <= count) {
                holder.getImageView(R.id.item_count_alter_add).setEnabled(false);
            } else {
                holder.getImageView(R.id.item_count_alter_add).setEnabled(true);
            }
            holder.getImageView(R.id.item_count_alter_add).setOnClickListener(v -> {
                // The quantity is read from the bean at tap time, not from the bound count, so
                // repeated taps accumulate before the dialog total is refreshed.
                skuDetail.setPurchaseQuantity(updateQuantity(holder, skuDetail.getPurchaseQuantity() + 1, skuDetail.getInventory()));
                AddOnDialog dialog = getParentDialog();
                if (dialog != null) {
                    dialog.updateTotal();
                }
            });
            // Minus is disabled at a quantity of 1 or less, matching the lower clamp in
            // updateQuantity.
            if (1 >= count) {
                holder.getImageView(R.id.item_count_alter_sub).setEnabled(false);
            } else {
                holder.getImageView(R.id.item_count_alter_sub).setEnabled(true);
            }
            holder.getImageView(R.id.item_count_alter_sub).setOnClickListener(v -> {
                skuDetail.setPurchaseQuantity(updateQuantity(holder, skuDetail.getPurchaseQuantity() - 1, skuDetail.getInventory()));
                AddOnDialog dialog = getParentDialog();
                if (dialog != null) {
                    dialog.updateTotal();
                }
            });
            boolean isSelect = skuDetail.isSelect();
            holder.getView(R.id.iv_add_on_select).setSelected(isSelect);
            holder.getView(R.id.add_on_edit).setVisibility(isSelect ? View.VISIBLE : View.GONE);
            holder.getView(R.id.rl_add_on_item)
                    .setOnClickListener(v -> {
                        // Flips the bean's selection, the indicator and the edit area together,
                        // then sends the whole data list, the tapped SKU and the position to the
                        // dialog.
                        boolean is = skuDetail.isSelect();
                        holder.getView(R.id.iv_add_on_select).setSelected(!is);
                        skuDetail.setSelect(!is);
                        holder.getView(R.id.add_on_edit).setVisibility(is ? View.GONE : View.VISIBLE);
                        AddonPresenter preseter = presenterRef.get();
                        if (preseter != null) {
                            Fragment fragment = preseter.mView.getParentFragment();
                            if (fragment != null && fragment instanceof AddOnDialog) {
                                ((AddOnDialog) fragment).updateSelection(preseter.adapter.getData(), skuDetail, preseter.position);
                            }
                        }
                    });
        }

        /**
         * Returns null when the presenter has been collected or when the fragment is not nested in
         * an AddOnDialog.
         */
        private AddOnDialog getParentDialog() {
            AddonPresenter preseter = presenterRef.get();
            if (preseter == null) {
                return null;
            }
            Fragment fragment = preseter.mView.getParentFragment();
            if (fragment != null && fragment instanceof AddOnDialog) {
                return (AddOnDialog) fragment;
            }
            return null;
        }

        /**
         * Clamps to at least 1 and then to at most the inventory, enabling or disabling each
         * button to match, e.g. 5 with inventory 4 gives 4 and disables plus. Because the upper
         * clamp runs last, an inventory below 1 returns the inventory itself.
         */
        private int updateQuantity(ViewHolder holder, int count, int inventory) {
            if (count <= 1) {
                holder.getImageView(R.id.item_count_alter_sub).setEnabled(false);
                count = 1;
            } else {
                holder.getImageView(R.id.item_count_alter_sub).setEnabled(true);
            }
            if (count >= inventory) {
                holder.getImageView(R.id.item_count_alter_add).setEnabled(false);
                count = inventory;
            } else {
                holder.getImageView(R.id.item_count_alter_add).setEnabled(true);
            }
            // Shows the clamped value, which the click listeners also store back into the bean.
            holder.getTextView(R.id.tv_goods_num)
                    .setText(String.format("%s", count));
            return count;
        }
    }
}
