/*
 * Drives the shopping-cart list. A header section is built from CartDetail rows (titles, valid
 * goods, invalid goods and out-of-stock goods), followed by an item section of recommended goods
 * taken from the base adapter's items. When details is empty, the header section still holds one
 * row whose type is loadState, so that slot shows the go-shopping, empty or network-error
 * placeholder. setItems, showEmpty and showError change loadState and refresh through hideHeader
 * and showHeader. The select, deselect and price methods remove rows from details and then choose
 * a notify call.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.enums.GoodsStatus;
import com.baozi.mvp.presenter.BasePresenter;
import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.common.ui.holder.ErrorViewHolder;
import hk.velvenia.appollo.contract.CartContract;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.holder.cart.CartContentHolder;
import hk.velvenia.appollo.holder.cart.CartInvalidItemHolder;
import hk.velvenia.appollo.holder.cart.CartOutStockHolder;
import hk.velvenia.appollo.holder.cart.CartRecommendTitleHolder;
import hk.velvenia.appollo.holder.cart.CartTitleHolder;
import hk.velvenia.appollo.order.ui.holder.OrderSuccessContentHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>描述：购物车的Adapter</p>
 */
public class CartAdapter extends BaseMvpAdapter<GoodsCategoryBean> implements CartContract.Adapter {

    /**
     * Header codes come from CartDetail.getViewType, and item codes come from the recommended
     * items' getViewType. loadState reuses the EMPTY, ERROR, EMPTY_GO_SHOP and CONTENT codes.
     */
    public static final int CONTENT_VIEW_TYPE = 0x3;

    public static final int INVALID_ITEM_VIEW_TYPE = 0x4;

    public static final int OUT_OF_STOCK_VIEW_TYPE = 0x5;

    public static final int TITLE_VIEW_TYPE = 0x6;

    public static final int RECOMMEND_TITLE_VIEW_TYPE = 0x10;

    private static final int EMPTY_VIEW_TYPE = 0x1;

    private static final int ERROR_VIEW_TYPE = 0x2;

    private static final int EMPTY_GO_SHOP_VIEW_TYPE = 0x7;

    /**
     * Cart rows of the header section. setItems clears and refills it, and the removal methods
     * trim it.
     */
    private List<CartDetail> details = new ArrayList<>();

    /**
     * Type of the single placeholder header row shown while details is empty. It starts as the
     * go-shopping state.
     */
    private int loadState = EMPTY_GO_SHOP_VIEW_TYPE;

    /**
     * Applied to each selected row in setItems and toggleEditMode.
     */
    private boolean editMode;

    public CartAdapter(Context context, BasePresenter presenter, OnItemClickCallback callBack) {
        super(context, presenter, callBack);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case EMPTY_VIEW_TYPE:
                // Reuses the go-shopping layout with its button hidden, for the plain empty state.
                View empty = inflater.inflate(R.layout.layout_empty_go_shop, parent, false);
                empty.findViewById(R.id.tv_go_shopping).setVisibility(View.GONE);
                holder = new EmptyViewHolder(empty, null);
                break;
            case ERROR_VIEW_TYPE:
                View error = inflater.inflate(R.layout.layout_error_network, parent, false);
                // The retry action refreshes through the presenter only when one is attached.
                holder = new ErrorViewHolder(error, () -> {
                    if (presenter != null) {
                        presenter.onRefreshData();
                    }
                });
                break;
            case EMPTY_GO_SHOP_VIEW_TYPE:
                View emptyGoShop = inflater.inflate(R.layout.layout_empty_go_shop, parent, false);
                holder = new EmptyViewHolder(emptyGoShop);
                break;
            case INVALID_ITEM_VIEW_TYPE:
                View invalid = inflater.inflate(R.layout.item_cart_invalid_item, parent, false);
                holder = new CartInvalidItemHolder(parent.getContext(), invalid, this);
                break;
            case OUT_OF_STOCK_VIEW_TYPE:
                View out = inflater.inflate(R.layout.item_cart_out_stock, parent, false);
                holder = new CartOutStockHolder(parent.getContext(), out, this);
                break;
            case TITLE_VIEW_TYPE:
                View title = inflater.inflate(R.layout.item_cart_title, parent, false);
                holder = new CartTitleHolder(parent.getContext(), title, this);
                break;
            // CONTENT_VIEW_TYPE and any code not listed above get an ordinary cart row.
            default:
                View ordinary = inflater.inflate(R.layout.item_cart_item, parent, false);
                holder = new CartContentHolder(parent.getContext(), ordinary, this);
        }
        return holder;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getHeaderItemType(position)) {
            case ERROR_VIEW_TYPE:
                ((ErrorViewHolder) holder).bindReloadListener();
                break;
            case CONTENT_VIEW_TYPE:
                // Each bind is skipped when details is empty. In that case the single header row
                // stands for loadState and has no CartDetail behind it.
                if (details != null && details.size() > 0) {
                    ((CartContentHolder) holder).bindData(position, details.get(position));
                }
                break;
            case INVALID_ITEM_VIEW_TYPE:
                if (details != null && details.size() > 0) {
                    ((CartInvalidItemHolder) holder).bindData(position, details.get(position));
                }
                break;
            case OUT_OF_STOCK_VIEW_TYPE:
                if (details != null && details.size() > 0) {
                    ((CartOutStockHolder) holder).bindData(position, details.get(position));
                }
                break;
            case TITLE_VIEW_TYPE:
                if (details != null && details.size() > 0) {
                    ((CartTitleHolder) holder).bindData(position, details.get(position));
                }
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case RECOMMEND_TITLE_VIEW_TYPE:
                View titleView = inflater.inflate(R.layout.item_recommend_title, parent, false);
                holder = new CartRecommendTitleHolder(titleView);
                break;
            default:
                View content = inflater.inflate(R.layout.item_order_recommend_grid, parent, false);
                holder = new OrderSuccessContentHolder(parent.getContext(), content, this);
        }

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemType(position)) {
            case RECOMMEND_TITLE_VIEW_TYPE:
                //绑定没有数据
                break;
            default:
                if (items != null) {
                    ((OrderSuccessContentHolder) holder).bindData(position, items.get(position));
                }
                break;
        }
    }

    @Override
    protected int getHeaderItemType(int position) {
        // A header position indexes details directly. For example, details [title, content] gives
        // the types for positions 0 and 1; with details empty, position 0 yields loadState.
        if (details != null && details.size() > 0) {
            return details.get(position).getViewType();
        }
        return loadState;
    }

    @Override
    public int getItemType(int position) {
        // With no items list, every item position reads as the recommend title.
        return items != null ? items.get(position).getViewType() : RECOMMEND_TITLE_VIEW_TYPE;
    }

    @Override
    public List<CartDetail> getCartDetails() {
        return details;
    }

    @Override
    public int getDetailCount() {
        return details != null && !details.isEmpty() ? details.size() : 0;
    }

    @Override
    public void clear() {
        // Clears only the recommended items, not the cart rows, and skips the refresh when the
        // list was already empty.
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        if (details != null) {
            // loadState must be set before hideHeader runs. hideHeader either clears the old rows
            // and refreshes everything, or refreshes header 0, which then reads the new state.
            loadState = EMPTY_VIEW_TYPE;
            hideHeader();
        }
    }

    @Override
    public void showError() {
        if (details != null) {
            loadState = ERROR_VIEW_TYPE;
            hideHeader();
        }
    }

    @Override
    public void showHeader() {
        // More than one row needs a full refresh. A single row, or the placeholder, is covered by
        // refreshing header 0.
        if (details != null && details.size() > 1) {
            notifyDataSetChanged();
        } else {
            notifyHeaderChanged(0);
        }
    }

    @Override
    public void hideHeader() {
        // With rows present, the list is cleared and fully refreshed. With no rows, header 0 is
        // refreshed unless loadState still holds the initial go-shopping code.
        if (details != null && details.size() > 0) {
            details.clear();
            notifyDataSetChanged();
        } else if (loadState != EMPTY_GO_SHOP_VIEW_TYPE) {
            notifyHeaderChanged(0);
        }
    }

    @Override
    public int getHeaderCount() {
        return details != null && details.size() > 0 ? details.size() : 1;
    }

    @Override
    public void setItems(List<CartDetail> list) {
        // Newly arrived selected rows take the current edit mode, so they match rows toggled
        // earlier.
        for (CartDetail detail : list) {
            if (detail != null && detail.isSelect()) {
                detail.setEdit(editMode);
            }
        }
        if (details != null) {
            // The steps run in this order: set the CONTENT state, clear the old rows through
            // hideHeader, append the new rows, then refresh through showHeader. An empty list
            // leaves details empty with loadState CONTENT, so the single header row becomes a
            // content row with nothing bound.
            loadState = CONTENT_VIEW_TYPE;
            hideHeader();
            details.addAll(list);
            showHeader();
        }
    }

    @Override
    public void bindView(Context mContext, View view) {
        // The cast requires the view to sit in a GridLayoutManager. The row height is fixed at
        // 275dp, converted to pixels.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = Utils.dipToPx(mContext, 275.0F);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public List<String> getSelectedIds() {
        List<String> list = new ArrayList<>();
        if (details != null) {
            // Collects the SKUs of rows whose type is INVALID_ITEM_VIEW_TYPE, skipping rows
            // without a Detail.
            for (int i = 0; i < details.size(); i++) {
                CartDetail item = details.get(i);
                if (item.getViewType() == INVALID_ITEM_VIEW_TYPE) {
                    Detail detail = item.getDetail();
                    if (detail != null) {
                        list.add(detail.getSku());
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<String> getInvalidIds() {
        List<String> list = new ArrayList<>();
        if (details != null) {
            // Collects the SKUs of rows whose type is OUT_OF_STOCK_VIEW_TYPE, skipping rows
            // without a Detail.
            for (int i = 0; i < details.size(); i++) {
                CartDetail item = details.get(i);
                if (item.getViewType() == OUT_OF_STOCK_VIEW_TYPE) {
                    Detail detail = item.getDetail();
                    if (detail != null) {
                        list.add(detail.getSku());
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void selectAll() {
        if (details != null) {
            // position only records whether a title row was removed. Removing invalid rows alone
            // does not trigger a refresh.
            int position = -1;
            Iterator<CartDetail> it = details.iterator();
            while (it.hasNext()) {
                CartDetail detail = it.next();
                if (detail.getViewType() == INVALID_ITEM_VIEW_TYPE) {
                    // Iterator.remove keeps the loop valid while rows are deleted from details.
                    it.remove();
                } else if (detail.getViewType() == TITLE_VIEW_TYPE
                        && detail.getTitleType() == 1) {
                    it.remove();
                    position = 0;
                }
            }
            if (position >= 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void deselectAll() {
        if (details != null) {
            int position = -1;
            // index counts rows in their original order, removed rows included, so position is the
            // title's index before removal.
            int index = 0;

            Iterator<CartDetail> it = details.iterator();
            while (it.hasNext()) {
                CartDetail detail = it.next();
                if (detail.getViewType() == OUT_OF_STOCK_VIEW_TYPE) {
                    it.remove();
                } else if (detail.getViewType() == TITLE_VIEW_TYPE
                        && detail.getTitleType() == 0) {
                    it.remove();
                    position = index;
                }
                index++;
            }
            if (position >= 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public double calculatePrice(List<String> list, double price) {
        Pair<Integer, Double> pair = calculateSummary(list, price);
        int position = pair.first;
        // Several removed SKUs trigger a full refresh. For one SKU: if it was header 0, an emptied
        // list refreshes header 0 so the placeholder appears, and otherwise everything refreshes;
        // in any other position, only that header row is reported removed. Example: details
        // [title, A (quantity 2, origin price 10)], list [A], price 100. The summary returns (1,
        // 80), so header 1 is removed and 80 is returned.
        if (list.size() > 1) {
            notifyDataSetChanged();
        } else if (position == 0) {
            //如果删除的是最后一个,那么直接隐藏
            if (details != null && details.size() == 0) {
                notifyHeaderChanged(position);
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyHeaderRemoved(position);
        }
        return pair.second;
    }

    @Override
    public Pair<Integer, Double> calculateSummary(List<String> list, double price) {
        // Walks details once. Each id in list that equals a row's SKU removes that row and, for
        // valid content rows, subtracts quantity times unit price. position keeps the original
        // index of the first removed row, or -1 when nothing matched.
        int position = -1;
        int index = 0;
        if (details != null) {
            Iterator<CartDetail> it = details.iterator();
            while (it.hasNext()) {
                CartDetail item = it.next();
                for (String id : list) {
                    if (id.equals(item.getSku())) {
                        Integer count = item.getQuantity();
                        Integer status = item.getDetail().getActivityStatus();
                        // The origin price applies when the activity status is ORIGIN, PAUSE or
                        // STOP; any other status uses the active price.
                        double unitPrice = (status == GoodsStatus.ORIGIN.getStatusCode() || status == GoodsStatus.PAUSE.getStatusCode()
                                || status == GoodsStatus.STOP.getStatusCode()) ?
                                item.getDetail().getOriginPrice().doubleValue() : item.getDetail().getActivePrice().doubleValue();
                        // Invalid and out-of-stock rows are still removed but leave price
                        // unchanged.
                        if (item.getViewType() == CONTENT_VIEW_TYPE) {
                            //有效商品才计算总额
                            price -= unitPrice * count;
                        }
                        it.remove();
                        if (position == -1) {
                            position = index;
                        }
                    }
                }
                index++;
            }
        }
        return new Pair<>(position, price);
    }

    @Override
    public List<String> getSkuIds() {
        // Returns the SKUs of selected rows, skipping null rows.
        List<String> list = new ArrayList<>();
        if (details != null) {
            for (CartDetail item : details) {
                if (item != null && item.isSelect()) {
                    list.add(item.getSku());
                }
            }
        }
        return list;
    }

    /**
     * 切换编辑模式
     */
    public void toggleEditMode() {
        // Flips the mode, applies it to each selected row, then redraws everything because any
        // visible row may change.
        editMode = !editMode;
        for (CartDetail detail : details) {
            if (detail != null && detail.isSelect()) {
                detail.setEdit(editMode);
            }
        }
        notifyDataSetChanged();
    }
}
