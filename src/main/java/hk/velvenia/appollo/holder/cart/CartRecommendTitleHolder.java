/*
 * A plain RecyclerView holder that only wraps its item view, with no binding or click handling of
 * its own.
 */
package hk.velvenia.appollo.holder.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CartRecommendTitleHolder extends RecyclerView.ViewHolder {

    public CartRecommendTitleHolder(View itemView) {
        super(itemView);
    }
}
