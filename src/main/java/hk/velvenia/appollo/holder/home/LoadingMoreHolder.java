/*
 * Row holder that adds nothing; it only hands its item view to BaseHolder.
 */
package hk.velvenia.appollo.holder.home;

import android.view.View;

import hk.velvenia.appollo.ui.base.BaseHolder;

public class LoadingMoreHolder extends BaseHolder {
    public LoadingMoreHolder(View itemView) {
        super(itemView);
    }
}
