/*
 * Binds the footer of one order card, which also shows the order's goods inside a nested
 * RecyclerView with its own TreeRecyclerAdapter. Orders with several content entries show a
 * horizontal strip of images, while a single entry shows its full goods row vertically. Clicks on
 * nested items are forwarded to the card's own view. bindFooter then fills the goods count, the
 * total price and two action buttons whose text, visibility and style depend on the order type.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.enums.OrderStatus;
import hk.velvenia.appollo.order.enums.PayMethod;
import hk.velvenia.appollo.order.ui.item.OrderImageItem;
import hk.velvenia.appollo.order.ui.item.OrderListContentItem;

import java.util.ArrayList;
import java.util.Collections;

public class OrderListFooterHolder extends BaseMvpHolder<OrderInfo> {

    /**
     * Kept as a field so each bind can switch the nested list between horizontal and vertical.
     */
    private LinearLayoutManager layoutManager;
    private TreeRecyclerAdapter adapter;

    public OrderListFooterHolder(View itemView, Context context, OnItemClickListener<OrderInfo> listener) {
        super(context, itemView, listener);
        // The nested list is set up once per holder here; later binds only replace its items.
        adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL);
        layoutManager = new LinearLayoutManager(context);
        RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.rv_content);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    public void bindData(int position, OrderInfo item) {
        super.bindData(position, item);
        OrderFooterData data = (OrderFooterData) item;
        ArrayList<OrderContentData> contentList = data.getContentList();
        // Two or more entries take the image strip from getImgList. Otherwise the list must hold
        // at least one entry, since get(0) throws on an empty list.
        if (contentList.size()>1) {
            adapter.getItemManager().replaceAllItem(ItemHelperFactory.createTreeItemList(data.getImgList(), OrderImageItem.class, null));
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            adapter.getItemManager().replaceAllItem(ItemHelperFactory.createTreeItemList(Collections.singletonList(contentList.get(0)), OrderListContentItem.class, null));
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        // The listener is reassigned on every bind and routes the click to itemView, so a tap on a
        // nested goods item acts like a tap on the card.
        adapter.setOnItemClickListener((vh, p) -> {
            // 主要为了完成点击事件,直接触发itemView的点击事件
            itemView.callOnClick();
        });
        bindFooter(item, data);
    }

    private void bindFooter(OrderInfo parent, OrderFooterData orderData) {
        int goodsAmount = orderData.getGoodsAmount();
        // 订单商品的数量
        setTextValue(R.id.tv_order_goods_count, String.valueOf(goodsAmount));
        // 订单总价格
        CoinInfo coinInfo = DaoManager.getInstance().getCoinInfo(orderData.getCoinId());
        if (coinInfo != null) {
            String symbol = coinInfo.getCoinAb();
            String priceText = AppInfoUtils.formatWithCoinSymbol("%s %s", AppUtils.formatPrice(orderData.getTotalPrice()), symbol);
            setTextValue(R.id.tv_order_price, priceText);
        }
        // These resets give every order type the same starting point: refund row hidden, and the
        // divider, action bar and both buttons visible. Each branch then hides what it does not
        // need.
        findChildView(R.id.ll_refunding).setVisibility(View.GONE);
        findChildView(R.id.order_footer_line).setVisibility(View.VISIBLE);
        findChildView(R.id.ll_order_operator).setVisibility(View.VISIBLE);
        TextView startOpration = (TextView) findChildView(R.id.tv_start_operator);
        TextView endOpration = (TextView) findChildView(R.id.tv_end_operator);
        startOpration.setVisibility(View.VISIBLE);
        endOpration.setVisibility(View.VISIBLE);
        int orderType = parent.getOrderType();
        // Completed and canceled orders return early with only the grey repurchase button visible,
        // so they skip the shared highlighted style applied at the end.
        if (orderType == OrderStatus.COMPLETED.getStatusCode()) {
            // 交易完成
            startOpration.setText(R.string.txt_delete);
            endOpration.setText(R.string.txt_repurchase);
            startOpration.setVisibility(View.GONE);
            endOpration.setBackgroundResource(R.drawable.bg_btn_white_default);
            endOpration.setTextColor(context.getResources().getColor(R.color.gray_note_title));
            return;
        } else if (orderType == OrderStatus.SHIPPED.getStatusCode()) {
            // 已发货
            if (orderData.getSplitType() == 0) {
                startOpration.setText(R.string.txt_inquiry_logistics);
                startOpration.setVisibility(View.VISIBLE);
            } else {
                startOpration.setVisibility(View.GONE);
            }
            endOpration.setVisibility(View.GONE);
        } else if (orderType == OrderStatus.CANCELED.getStatusCode()) {//已取消
            startOpration.setText(R.string.txt_delete);
            endOpration.setText(R.string.txt_repurchase);
            startOpration.setVisibility(View.GONE);
            endOpration.setBackgroundResource(R.drawable.bg_btn_white_default);
            endOpration.setTextColor(context.getResources().getColor(R.color.gray_note_title));
            return;
        } else if (orderType == OrderStatus.REFUNDING1.getStatusCode() ||
                orderType == OrderStatus.REFUNDING2.getStatusCode()) {
            // Refunding orders hide the whole action bar and instead show the refund row, but only
            // when the pay status is not 0.
            findChildView(R.id.order_footer_line).setVisibility(View.GONE);
            findChildView(R.id.ll_order_operator).setVisibility(View.GONE);
            if (orderData.getPayStatus() != 0) {
                findChildView(R.id.ll_refunding).setVisibility(View.VISIBLE);
            }
            // Only PayPal orders show getAmountEn as the refund amount; other pay methods show a
            // zero amount, both with a dollar prefix.
            if (orderData.getPayMethodId() == PayMethod.PAY_PAL.getPayType()) {
                setTextValue(R.id.tv_refunding_amount, String.format("$ %s", AppUtils.formatPrice(orderData.getAmountEn())));
            } else {
                setTextValue(R.id.tv_refunding_amount, String.format("$ %s", AppUtils.formatPrice(0.00)));
            }
        } else if (orderType == OrderStatus.PREPARING.getStatusCode()) {
            // 待发货
            startOpration.setText(R.string.txt_cancel);
            endOpration.setVisibility(View.GONE);
        } else if (orderType == OrderStatus.UNPAID.getStatusCode()) {
            // 待付款
            startOpration.setText(R.string.txt_cancel);
            endOpration.setText(R.string.txt_pay);
        }
        // Reached by every order type that did not return early, including an unknown type. That
        // type keeps the reset visibility and whatever button text was set before.
        endOpration.setBackgroundResource(R.drawable.selector_button_verify);
        endOpration.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void init() {
        // Registers the start button, the card body and the end button so the listener can act on
        // each of them.
        setClickListeners(this, R.id.tv_start_operator, R.id.ll_item, R.id.tv_end_operator);
    }
}
