/*
 * Empty-state holder for the user's review list whose shopping button calls the listener's
 * onGoShopping.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.support.annotation.Keep;
import android.view.View;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;

@Keep
public class ReviewMineEmptyViewHolder extends EmptyViewHolder{


    public ReviewMineEmptyViewHolder(View view, EmptyViewHolder.GoShopingClickListener listener) {
        super(view, listener);
        getShoppingView().setOnClickListener(v -> {
            // A null listener leaves the button inert.
            if (mListener != null) {
                mListener.onGoShopping();
            }
        });
    }
}
