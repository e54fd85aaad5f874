/*
 * Empty-state view for order details. On each bind it swaps in the empty-order image and text; the
 * presenter argument is ignored and the click listener goes to the base holder.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.support.annotation.Keep;
import android.view.View;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.order.R;

@Keep
public class OrderDetailEmptyHolder extends EmptyViewHolder {

    public OrderDetailEmptyHolder(View itemView, GoShopingClickListener l) {
        super(itemView, l);
    }

    @Override
    public void binData(BasePresenter data) {
        getEmptyImageView().setImageResource(R.mipmap.ic_empty_order);
        getEmptyTextView().setText(R.string.txt_empty_order);
    }
}
