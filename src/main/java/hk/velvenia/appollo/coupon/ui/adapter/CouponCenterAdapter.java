/*
 * RecyclerView adapter for the coupon-center list. It creates one CouponCenterContentHolder per
 * coupon and shows CouponEmptyViewHolder when the list is empty. notifyPositionChanged marks
 * coupons with a given id as received and redraws one row.
 */
package hk.velvenia.appollo.coupon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.base.BaseMvpAdapter;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponCenterContract;
import hk.velvenia.appollo.coupon.ui.holder.CouponCenterContentHolder;
import hk.velvenia.appollo.coupon.ui.holder.CouponEmptyViewHolder;
import hk.velvenia.appollo.order.R;

@HybridAdapter.EmptyView(viewClass = CouponEmptyViewHolder.class)
public class CouponCenterAdapter extends BaseMvpAdapter<CouponItem> implements CouponCenterContract.Adapter {
    public CouponCenterAdapter(Context context, BasePresenter presenter, OnItemClickCallback<CouponItem> itemOnItemClickCallback) {
        super(context, presenter, itemOnItemClickCallback);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_coupon_center_content, parent, false);
        return new CouponCenterContentHolder(contextRef.get(), view, this);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CouponCenterContentHolder) holder).bindData(position, items.get(position));
    }

    @Override
    public void notifyPositionChanged(int activeId) {
        // Starts at 0, so when no coupon matches activeId the first row is redrawn.
        int notifyPosition = 0;
        //校正对应activeID的优惠券的显示
        for (int i = 0; i < items.size(); i++) {
            CouponItem item = items.get(i);
            // Every matching coupon gets received set to true and use flag 0, but only the last
            // match's row is redrawn. For example, matches at 2 and 5 update both items and notify
            // row 5.
            if (item.getCouponId() == activeId) {
                //对未领取的状态进行更新
                item.setReceived(true);
                item.setUseFlag(0);
                notifyPosition = i;
            }
        }
        notifyItemChanged(notifyPosition);
    }
}
