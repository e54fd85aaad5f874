/*
 * Binds an account menu row drawn by a custom AccountLinearLayout that takes an icon name, a title
 * and an optional message. Only the coupon row gets a numeric badge. The badge is created lazily
 * through getBadgeItem the first time a coupon row is bound. After that, other rows only hide it,
 * so a recycled view does not keep a stale count.
 */
package hk.velvenia.appollo.holder.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talratra.library.resource.widget.bottom.BadgeItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.bean.home.AccountRedPointItem;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.ui.widget.AccountLinearLayout;

public class AccountRedPointHolder extends BaseMvpHolder<AccountBean> {
    /**
     * Stays null until a coupon row is bound. Code that may run before then has to null-check it
     * directly instead of calling getBadgeItem.
     */
    private BadgeItem badgeItem;

    public AccountRedPointHolder(Context context, View itemView, OnItemClickListener<AccountBean> listener) {
        super(context, itemView, listener);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.all_account);
    }

    @Override
    public void bindData(int position, AccountBean data) {
        super.bindData(position, data);
        ((AccountLinearLayout) findChildView(R.id.all_account)).setDrawable(data.getItemDrawable());
        ((AccountLinearLayout) findChildView(R.id.all_account)).setText(data.getItemTitle());
        // A message is bound only when the bean is a red-point item and actually has one.
        // Otherwise the layout keeps whatever message it already had.
        if(data instanceof AccountRedPointItem && ((AccountRedPointItem) data).getMessage() != null){
            ((AccountLinearLayout) findChildView(R.id.all_account)).bindMessage(((AccountRedPointItem) data).getMessage());
        }

        // Rows that are not the coupon entry hide any badge left on a recycled view.
        if (isCouponItem(data)) {
            // For example, a count of 4 shows "4" (it appears inside the show callback if the
            // badge was hidden), and a count of 0 hides it.
            int n = ((AccountRedPointItem) data).getCount();
            if (n > 0) {
                if (getBadgeItem().isHidden()) {
                    getBadgeItem().show(true, () -> {
                        getBadgeItem().setText(String.format("%s", n));
                        getBadgeItem().refresh();
                    });
                } else {
                    getBadgeItem().setText(String.format("%s", n));
                    getBadgeItem().refresh();
                }
            } else {
                getBadgeItem().hide();
            }
        } else if (badgeItem != null) {
            badgeItem.hide();
        }
    }

    private boolean isCouponItem(AccountBean data) {
        // The coupon row is recognised by its title string resource id, which is compared as an
        // int, together with the bean type.
        return data instanceof AccountRedPointItem && data.getItemTitle() == R.string.my_coupon;
    }

    /**
     * Creates the badge on first use and attaches it to the row's badge TextView with white text
     * on red. Later calls return the same instance.
     */
    private BadgeItem getBadgeItem() {
        if (badgeItem == null) {
            badgeItem = new BadgeItem();
            badgeItem.setTextView((TextView) findChildView(R.id.tv_num_badge)).setTextColorResource(android.R.color.white).setBackgroundColorResource(android.R.color.holo_red_light).setHideOnSelect(false);
        }
        return badgeItem;
    }
}
