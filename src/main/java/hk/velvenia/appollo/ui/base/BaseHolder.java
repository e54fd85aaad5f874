/*
 * Row view holder that keeps a context and, in its constructor, binds the subclass's ButterKnife
 * fields to the row view. Adapters hand it a click listener and call bind with each row's position
 * and item.
 */
package hk.velvenia.appollo.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import hk.velvenia.appollo.listener.RecyclerClickListener;

/**
 * Row holder of BaseAdapter; binds the subclass's ButterKnife fields to the row view.
 *
 * @param <T> the item type the row shows
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    /** Receives the row's clicks. */
    protected RecyclerClickListener listener;

    public BaseHolder(View itemView) {
        // The one-argument form takes the context from the row view itself.
        this(itemView, itemView.getContext());
    }

    public BaseHolder(View view, Context context) {
        super(view);
        this.context = context;
        // Binding in the constructor means the annotated fields are ready before the first bind
        // call.
        ButterKnife.bind(this, view);
    }

    public void setClickListener(RecyclerClickListener listener) {
        this.listener = listener;
    }

    /** Shows item in the row; subclasses fill their views and call this first. */
    public void bind(int position, T item) {
    }
}
