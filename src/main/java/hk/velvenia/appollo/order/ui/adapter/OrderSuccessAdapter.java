/*
 * Order success page adapter: a header row summarizes the placed order and the body lists
 * GoodsCategoryBean items as grid cells. The header data arrives through logAdapterEvent, which
 * stores shop name, order time and total price and then calls showHeader. bindHeaderViewHolder
 * later hands those three values, plus the item count from getDataCount, to
 * OrderSuccessHeaderHolder. Until logAdapterEvent runs, the strings are null and the price is 0.
 */
package hk.velvenia.appollo.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.contract.OrderSuccessContract;
import hk.velvenia.appollo.order.ui.holder.OrderSuccessContentHolder;
import hk.velvenia.appollo.order.ui.holder.OrderSuccessHeaderHolder;

public class OrderSuccessAdapter extends BaseMvpAdapter<GoodsCategoryBean> implements OrderSuccessContract.Adapter {

    /**
     * Header state is kept between logAdapterEvent and header binding, and each call overwrites
     * all three values.
     */
    private String shopName;
    private String orderTime;
    private double totalPrice;

    public OrderSuccessAdapter(Context context, BasePresenter presenter, OnItemClickCallback<GoodsCategoryBean> itemClickCallback) {
        super(context, presenter, itemClickCallback);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerViewType) {
        View view = inflater.inflate(R.layout.item_order_success_header, parent, false);
        return new OrderSuccessHeaderHolder(view, this);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        ((OrderSuccessHeaderHolder) headerViewHolder).bindOrderInfo(orderTime, shopName, totalPrice, getDataCount());
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses the same grid layout, whatever viewType is passed.
        View view = inflater.inflate(R.layout.item_order_recommend_grid, parent, false);
        return new OrderSuccessContentHolder(contextRef.get(), view, this);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderSuccessContentHolder) holder).bindData(position, items.get(position));
    }

    /**
     * The empty and error rows are not shown on this page.
     */
    @Override
    public void showEmpty() {
        // ignore
    }

    @Override
    public void showError() {
        // ignore
    }

    @Override
    public void logAdapterEvent(String shopName, String orderTime, double totalPrice) {
        this.shopName = shopName;
        this.orderTime = orderTime;
        this.totalPrice = totalPrice;
        // The fields are set before showHeader so that the header, once bound, reads the new
        // values.
        showHeader();
    }
}
