/*
 * List adapter for coupons handled by CouponListPresenter. addData stamps each incoming coupon
 * with its selection, coupon type and request type from the presenter before the base class stores
 * it. updateSelection and getSelectedCoupon maintain and read the select flags, and
 * getSelectedItem exposes the selected coupon through the base-class API.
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
import hk.velvenia.appollo.coupon.bean.CouponHeader;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.contract.CouponListContract;
import hk.velvenia.appollo.coupon.presenter.CouponListPresenter;
import hk.velvenia.appollo.coupon.ui.holder.CouponContentHolder;
import hk.velvenia.appollo.coupon.ui.holder.CouponEmptyViewHolder;
import hk.velvenia.appollo.order.R;

import java.util.List;

@HybridAdapter.EmptyView(viewClass = CouponEmptyViewHolder.class)
public class CouponListAdapter extends BaseMvpAdapter<CouponItem> implements CouponListContract.Adapter {

    private CouponHeader header;

    public CouponListAdapter(Context context, BasePresenter presenter, OnItemClickCallback<CouponItem> itemOnItemClickCallback) {
        super(context, presenter, itemOnItemClickCallback);
    }

    @Override
    public Object getSelectedItem() {
        return getSelectedCoupon();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_coupon_content_new, parent, false);
        return new CouponContentHolder(contextRef.get(), view, this);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CouponContentHolder) holder).bindData(position, items.get(position));
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void addData(List<CouponItem> data) {
        // The presenter must be a CouponListPresenter or the casts fail. A null list throws before
        // anything reaches the base class.
        for (CouponItem item : data) {
            CouponItem recommendCoupon = ((CouponListPresenter) presenter).recommendCoupon;
            //设置当前coupon是否被选择
            item.setSelect(recommendCoupon != null && item.getCouponMemberId() == recommendCoupon.getCouponMemberId());
            //设置元素的类型
            item.setCouponType(((CouponListPresenter) presenter).getCouponType());
            //设置item的atype类型
            item.setRequestType(((CouponListPresenter) presenter).getTypeCode());
        }
        // Stamping happens before the base class stores the items, so they are already marked when
        // bound.
        super.addData(data);
    }

    @Override
    public void setHeader(CouponHeader header) {
        this.header = header;
    }

    @Override
    public void updateSelection(int couponMemberId) {
        //设置状态 展示选中的位置
        for (CouponItem item : items) {
            // Only coupons with a different member id are cleared. The matching coupon keeps
            // whatever select flag it already had.
            if (item.getCouponMemberId() != couponMemberId) {
                item.setSelect(false);
            }
        }
        // Redraws the whole list, since any row may have lost its selection.
        notifyDataSetChanged();
    }

    // returns the last selected coupon, or null if none is selected
    public CouponItem getSelectedCoupon() {
        CouponItem couponItem = null;
        // Scans the whole list without stopping at the first match.
        for (CouponItem item : items) {
            if (item.isSelect()) {
                couponItem = item;
            }
        }
        return couponItem;
    }
}
