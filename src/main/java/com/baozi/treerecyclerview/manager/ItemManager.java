/*
 * Edits an adapter's row list in place and then redraws the list with a full notifyDataSetChanged.
 * Adding or removing an item also adds or removes the rows getRows returns for it, and a subclass
 * widens that to an item's other rows. setAdapter lets a wrapper point the manager at the adapter
 * whose notifications reach the RecyclerView. The CheckItemInterface is only stored here;
 * BaseRecyclerAdapter reads it to map positions.
 */
package com.baozi.treerecyclerview.manager;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Changes an adapter's rows and tells the adapter shown by the RecyclerView. A wrapper takes over
 * the notifications of the adapter it wraps, so changes made here redraw the outermost list.
 */
public class ItemManager<T> {

    /**
     * Converts between adapter positions and positions in the data, for adapters that show rows
     * of their own (headers) or repeat the data.
     */
    public interface CheckItemInterface {
        int toDataPosition(int position);

        int toAdapterPosition(int position);
    }

    /**
     * Both the list that is edited and the adapter that is notified come from this field, so
     * setAdapter changes both.
     */
    private BaseRecyclerAdapter<T> adapter;
    private CheckItemInterface checkItemInterface;

    public ItemManager(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public CheckItemInterface getCheckItemInterface() {
        return checkItemInterface;
    }

    public void setCheckItemInterface(CheckItemInterface checkItemInterface) {
        this.checkItemInterface = checkItemInterface;
    }

    public void addItem(T item) {
        addItems(Collections.singletonList(item));
    }

    public void addItems(List<T> items) {
        // Appends after the last row: with 5 rows the new rows start at 5.
        addItems(adapter.getData().size(), items);
    }

    /**
     * Inserts the items, each with the rows it brings along, at a data position.
     */
    public void addItems(int position, List<T> items) {
        if (items == null) {
            return;
        }
        // The rows are collected first so that one addAll and one notify cover all the items.
        List<T> rows = new ArrayList<>();
        for (T item : items) {
            rows.addAll(getRows(item));
        }
        // List.addAll throws IndexOutOfBoundsException when position is below 0 or above the size.
        adapter.getData().addAll(position, rows);
        notifyDataChanged();
    }

    public void removeItem(T item) {
        removeItems(Collections.singletonList(item));
    }

    /**
     * Removes the items together with the rows they brought along.
     */
    public void removeItems(List<T> items) {
        if (items == null) {
            return;
        }
        List<T> rows = new ArrayList<>();
        for (T item : items) {
            rows.addAll(getRows(item));
        }
        // removeAll takes out every equal element, duplicates included, and ignores rows that are
        // not in the list.
        adapter.getData().removeAll(rows);
        notifyDataChanged();
    }

    public void replaceAllItem(List<T> items) {
        adapter.getData().clear();
        // addItems notifies, so clearing and adding cost one redraw.
        addItems(items);
    }

    public void clean() {
        adapter.getData().clear();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // The whole list is redrawn; no per-row change is reported.
        adapter.notifyDataSetChanged();
    }

    /**
     * The rows an item takes in the list: here the item alone.
     */
    protected List<T> getRows(T item) {
        return Collections.singletonList(item);
    }
}
