package hk.velvenia.appollo.common.ui.adapter;

import android.view.View;

/**
 * The interface On item click callback.
 */
public interface OnItemClickCallback<M> {

    /**
     * On item clicked.
     *
     * @param view the view
     * @param item the item
     * @param args the args
     */
    void onItemClicked(View view, M item, Object... args);
}
