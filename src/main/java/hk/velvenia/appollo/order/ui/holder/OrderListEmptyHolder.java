/*
 * Empty-state view for the order list; it sets the empty-order text once in its constructor and
 * passes the click listener to the base holder.
 */
package hk.velvenia.appollo.order.ui.holder;

import android.support.annotation.Keep;
import android.view.View;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.order.R;

@Keep
public class OrderListEmptyHolder extends EmptyViewHolder  {

    public OrderListEmptyHolder(View itemView, GoShopingClickListener l) {
        super(itemView, l);
        getEmptyTextView().setText(R.string.txt_empty_order);
    }
}
