package hk.velvenia.appollo.common.ui.adapter;

import android.view.View;

/**
 * The interface On item click listener.
 *
 * @param <T> the type parameter
 */
public interface OnItemClickListener<T> {

    /**
     * On item click.
     *
     * @param view the view
     * @param item the item
     * @param args the args
     */
    void onItemClick(View view, T item, Object... args);

}
