/*
 * Binds an account menu row that shows an icon above a title plus a red numeric badge. The badge
 * wraps one TextView and is built once in the constructor, so it lives as long as the recycled
 * holder. Each bind updates it to the row's count or hides it. Clicks on the content area go to
 * the shared handler registered in init.
 */
package hk.velvenia.appollo.holder.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.widget.bottom.BadgeItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.home.AccountBadgeItem;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

public class AccountBadgeHolder extends BaseMvpHolder<AccountBean> {
    public AccountBadgeHolder(Context context, View itemView, OnItemClickListener<AccountBean> listener) {
        super(context, itemView, listener);
        // The badge is styled once with white text on a red background. Because it is never
        // recreated, its shown or hidden state carries over between binds, and every bind must set
        // it one way or the other.
        badgeItem = new BadgeItem();
        badgeItem.setTextView((TextView) findChildView(R.id.tv_account_adapter_badge)).setTextColorResource(android.R.color.white).setBackgroundColorResource(android.R.color.holo_red_light)
                .setHideOnSelect(false);
    }

    @Override
    public void init() {
        setClickListeners(this, R.id.fl_account_adapter_content);
    }

    private BadgeItem badgeItem;

    @Override
    public void bindData(int position, AccountBean data) {
        super.bindData(position, data);
        //根据图片名获取 id
        int resId = AppUtils.getResourceId(context, data.getItemDrawable(), "mipmap");
        if (resId != -1) {
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's existing bounds, so they are set
                // to its minimum size first. Without this the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                getTextView(R.id.tv_account_adapter_content).setCompoundDrawables(null, drawable, null, null);
            }
        }
        getTextView(R.id.tv_account_adapter_content).setText(data.getItemTitle());
       // The cast assumes this holder is bound only to AccountBadgeItem rows. A count of 3 shows
       // "3". A count of 0 or less hides the badge.
       final int badge = ((AccountBadgeItem) data).getCount();
        if (badge > 0) {
            // If the badge is hidden, it is shown and the text is updated inside the show callback.
            // If it is showing, only the text is set and refreshed.
            if (badgeItem.isHidden()) {
                badgeItem.show(true, () -> {
                    badgeItem.setText(String.format("%s", badge));
                    badgeItem.refresh();
                });
            } else {
                badgeItem.setText(String.format("%s", badge));
                badgeItem.refresh();
            }
        } else {
            badgeItem.hide();
        }
    }
}
