/*
 * Base of RecyclerView adapters backed by a list the adapter owns. setItems copies the given items
 * into that list and redraws, and getItemCount reports its size. onBindViewHolder passes every
 * holder to bindItem, which subclasses override to fill their row.
 */
package hk.velvenia.appollo.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import hk.velvenia.appollo.listener.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain list adapters: one row per item, each row a BaseHolder that bindItem fills.
 *
 * @param <T> the item type
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();
    /** Handed to the holders, which report row clicks to it. */
    protected RecyclerClickListener clickListener;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder a subclass creates must be a BaseHolder, or this cast throws
        // ClassCastException.
        bindItem((BaseHolder) holder, position);
    }

    /** Fills the row at position; subclasses bind their item and call this first. */
    public void bindItem(BaseHolder holder, int position) {
    }

    /** Shows these items in place of the ones shown. */
    public void setItems(List<T> items) {
        // The elements are copied into the adapter's own list, so later changes to the passed list
        // don't show. A null list makes addAll throw after the old items have already been
        // cleared.
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, since no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
