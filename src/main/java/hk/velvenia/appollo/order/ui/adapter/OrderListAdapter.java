/*
 * Order list adapter in which every OrderInfo item declares its own row kind. getItemType reads
 * that value from the item, createItemViewHolder inflates a header or footer layout for it, and
 * bindItemViewHolder casts the holder to the matching class before handing it the item at the same
 * position. The EmptyView annotation names OrderListEmptyHolder for the no-data state, and the
 * presenter and click callback go to BaseMvpAdapter.
 */
package hk.velvenia.appollo.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.ui.holder.OrderListEmptyHolder;
import hk.velvenia.appollo.order.ui.holder.OrderListFooterHolder;
import hk.velvenia.appollo.order.ui.holder.OrderListHeaderHolder;

/**
 * 订单适配器
 */
@HybridAdapter.EmptyView(viewClass = OrderListEmptyHolder.class)
public class OrderListAdapter extends BaseMvpAdapter<OrderInfo> {
    /**
     * Row kinds are single bits, 16 for header and 32 for footer. An item's getViewType must
     * return one of these to be drawn as that kind.
     */
    public static final int HEADER_TYPE = 0b0001_0000;
    public static final int FOOTER_TYPE = 0b0010_0000;

    public OrderListAdapter(Context context,
                            BasePresenter presenter,
                            OnItemClickCallback<OrderInfo> itemClickCallback) {
        super(context, presenter, itemClickCallback);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseMvpHolder<OrderInfo> viewHolder;
        View view;
        switch (viewType) {
            case HEADER_TYPE:
                view = inflater.inflate(R.layout.item_orders_header, parent, false);
                viewHolder = new OrderListHeaderHolder(view);
                break;
            case FOOTER_TYPE:
            // Any type other than HEADER_TYPE falls through to the footer layout, so an unknown
            // value still gets a footer holder.
            default:
                view = inflater.inflate(R.layout.item_orders_footer, parent, false);
                viewHolder = new OrderListFooterHolder(view, parent.getContext(), this);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemType(position);
        switch (type) {
            // Binding switches on the item type again, so a type that is neither constant is
            // created as a footer but left unbound here.
            case FOOTER_TYPE:
                ((OrderListFooterHolder) holder).bindData(position, items.get(position));
                break;
            case HEADER_TYPE:
                ((OrderListHeaderHolder) holder).bindData(position, items.get(position));
                break;
        }
    }

    @Override
    public int getItemType(int position) {
        // Position indexes items directly, with no offset for extra rows.
        return items.get(position).getViewType();
    }
}
