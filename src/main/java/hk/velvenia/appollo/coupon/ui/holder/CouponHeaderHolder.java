/*
 * Binds a header row showing how many coupons are unclaimed. The count is placed into a localized
 * string and drawn in the price colour, and the whole header is clickable. The class is marked
 * deprecated.
 */
package hk.velvenia.appollo.coupon.ui.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.coupon.bean.CouponHeader;
import hk.velvenia.appollo.order.R;

@Deprecated
public class CouponHeaderHolder extends BaseMvpHolder<CouponHeader> {
    public CouponHeaderHolder(Context mContext, View itemView, OnItemClickListener itemClickListener) {
        super(mContext, itemView, itemClickListener);
    }

    @Override
    public void bindData(int position, CouponHeader header) {
        String amountStr = header.getCouponCount() + "";
        String amountHint = String.format(context.getString(R.string.order_coupon_unclaimed_amount), amountStr);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.price_color));
        SpannableStringBuilder builder = new SpannableStringBuilder(amountHint);
        // The colour span covers the first occurrence of the count's digits. For count 12 in "You
        // have 12 coupons" that is characters 9 to 11. If the digits did not appear, indexOf would
        // return -1 and setSpan would throw.
        builder.setSpan(span, amountHint.indexOf(amountStr), amountHint.indexOf(amountStr) + amountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpannableText(R.id.tv_coupon_header_amount, builder);
    }

    @Override
    public void init() {
        // Registers the header container as the only clickable view.
        setClickListeners(this, R.id.ll_coupon_header);
    }
}
