/*
 * Binds one row of the coupon list. The item's requestType chooses the background and colour and
 * which extra control appears: receive for 4, use for 2, checkbox for 5. Types 5 and 6 count as
 * checkable, and their local amount shows worth4Coin. A checkbox click flips both the selection
 * image and the item's select flag before the shared click listener runs.
 */
package hk.velvenia.appollo.coupon.ui.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.DefaultCoin;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.DateUtils;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.order.R;

public class CouponContentHolder extends BaseMvpHolder<CouponItem> {
    /**
     * Copied from the item on every bind and read by isCheckable.
     */
    private int requestType;

    public CouponContentHolder(Context mContext, View itemView, OnItemClickListener<CouponItem> itemClickListener) {
        super(mContext, itemView, itemClickListener);
    }

    @Override
    public void bindData(int position, CouponItem data) {
        super.bindData(position, data);
        this.requestType = data.getRequestType();
        // Types 2, 4 and 5 get the valid background and darker title colour. Every other type gets
        // the invalid look.
        if (requestType == 2 || requestType == 4 || requestType == 5) {
            setTextColor(R.id.tv_item_coupon_restriction, ContextCompat.getColor(context, R.color.gray_body_title));
            findChildView(R.id.ll_item_coupon_valid_bg).setBackgroundResource(R.mipmap.ic_coupon_item_valid_bg);
        } else {
            setTextColor(R.id.tv_item_coupon_restriction, ContextCompat.getColor(context, R.color.gray_time_invalid));
            findChildView(R.id.ll_item_coupon_valid_bg).setBackgroundResource(R.mipmap.ic_coupon_item_invalid_bg);
        }
        findChildView(R.id.ll_item_coupon_valid_bg).setRotation(AppInfoUtils.getDefaultLanguageId() == Language.EN.getLanguageId() ? 0 : 180);
        boolean isCheckable = isCheckable();
        setTextValue(R.id.tv_item_coupon_valid_condition, String.format(context.getString(R.string.order_coupon_order_over), formatPriceWithCurrency(data.getLeastPrice())));
        setTextValue(R.id.tv_item_coupon_amount, AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(data.getWorth()), DefaultCoin.SAR.getSymbol(), true));
        // A coin symbol of IRR gets 14sp instead of 17sp.
        setTextSize(R.id.tv_item_coupon_amount, TypedValue.COMPLEX_UNIT_SP, AppInfoUtils.getDefaultCoinSymbol().equals("IRR") ? 14 : 17);
        if (TextUtils.equals(AppInfoUtils.getDefaultCoinSymbol(), DefaultCoin.SAR.getSymbol())) {
            findChildView(R.id.tv_item_coupon_amount_local).setVisibility(View.INVISIBLE);
        } else {
            // Checkable rows (types 5 and 6) show worth4Coin, and the others show localWorth.
            setTextValue(R.id.tv_item_coupon_amount_local, formatPrice(isCheckable ? data.getWorth4Coin() : data.getLocalWorth()));
            findChildView(R.id.tv_item_coupon_amount_local).setVisibility(View.VISIBLE);
        }
        setTextValue(R.id.tv_item_coupon_restriction, data.getCouponName());
        setTextValue(R.id.tv_item_coupon_valid_time, String.format("%s-%s", DateUtils.formatDate(data.getStartTime()), DateUtils.formatDate(data.getEndTime())));
        if (requestType == 4) {
            // This overrides the visibility set just above, so type 4 never shows the local
            // amount.
            findChildView(R.id.tv_item_coupon_amount_local).setVisibility(View.INVISIBLE); //未领取不显示等值多币种
            findChildView(R.id.tv_item_coupon_receive).setVisibility(View.VISIBLE);
        }
        if (requestType == 2) {
            findChildView(R.id.tv_item_coupon_user).setVisibility(View.VISIBLE);
        }
        if (isCheckable) {
            // Type 6 is checkable but its checkbox container is gone. Only type 5 shows it.
            findChildView(R.id.ll_item_coupon_checkBox).setVisibility(requestType == 5 ? View.VISIBLE : View.GONE);
            getImageView(R.id.iv_item_coupon_select).setSelected(data.isSelect());
        }
        if (requestType == 5) {
            // onClick reads this tag to reach the selection image, so the tag is needed on every
            // row where the checkbox can be clicked.
            findChildView(R.id.ll_item_coupon_checkBox).setTag(R.id.ll_item_coupon_checkBox, getImageView(R.id.iv_item_coupon_select));
        }
    }

    private boolean isCheckable() {
        return requestType == 5 || requestType == 6;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_item_coupon_checkBox) {
            ImageView checkedState = (ImageView) v.getTag(R.id.ll_item_coupon_checkBox);
            // Flips the view and the item together before super.onClick, so the item click
            // listener sees the new select state.
            boolean isChecked = checkedState.isSelected();
            checkedState.setSelected(!isChecked);
            data.setSelect(!isChecked);
        }
        super.onClick(v);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.cv_item_coupon_layout, R.id.ll_item_coupon_checkBox, R.id.tv_item_coupon_receive, R.id.tv_item_coupon_user);
    }
}
