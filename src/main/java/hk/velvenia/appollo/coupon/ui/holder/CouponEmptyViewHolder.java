/*
 * Empty-state row for coupon lists: it shows a coupon image and a tip text that CouponConfig picks
 * from the presenter, and hides the shopping button.
 */
package hk.velvenia.appollo.coupon.ui.holder;

import android.support.annotation.Keep;
import android.view.View;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.coupon.config.CouponConfig;
import hk.velvenia.appollo.order.R;

@Keep
public class CouponEmptyViewHolder extends EmptyViewHolder {
    public CouponEmptyViewHolder(View itemView, GoShopingClickListener goShopingClickListener) {
        super(itemView, goShopingClickListener);
    }

    @Override
    public void binData(BasePresenter presenter) {
        getEmptyImageView().setImageResource(R.mipmap.ic_empty_coupon);
        getEmptyTextView().setText(CouponConfig.getEmptyTipRes(presenter));
        getShoppingView().setVisibility(View.GONE);
    }
}
