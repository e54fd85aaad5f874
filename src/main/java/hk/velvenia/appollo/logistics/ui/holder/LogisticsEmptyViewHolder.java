/*
 * Fills the shared empty-list view for the logistics page with its own image and message.
 */
package hk.velvenia.appollo.logistics.ui.holder;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.order.R;

@Keep
public class LogisticsEmptyViewHolder extends EmptyViewHolder {
    private final TextView mTvGoShopping;
    private final TextView mTvEmpty;
    private final ImageView mIvEmpty;

    /**
     * Looks up the three child views once, so binData only sets their content.
     */
    public LogisticsEmptyViewHolder(View itemView, GoShopingClickListener iGoShopingClickViewListener) {
        super(itemView, iGoShopingClickViewListener);
        mTvGoShopping = (TextView) itemView.findViewById(R.id.tv_go_shopping);
        mTvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
        mIvEmpty = (ImageView) itemView.findViewById(R.id.iv_empty);
    }

    @Override
    public void binData() {
        mIvEmpty.setImageResource(R.mipmap.empty_inquiry_logistics);
        mTvEmpty.setText(R.string.empty_inquiry_logistics);
        // INVISIBLE rather than GONE hides the go-shopping button but keeps its space in the
        // layout.
        mTvGoShopping.setVisibility(View.INVISIBLE);
    }
}
