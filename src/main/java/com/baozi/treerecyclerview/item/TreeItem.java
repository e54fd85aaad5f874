/*
 * Base row of a tree list. A subclass supplies the layout and the bind, and may override the span
 * and the offsets. Each item holds its data, its parent group and the ItemManager, and
 * TreeItemGroup.setExpand needs that manager in order to change the rows. A click first goes up to
 * the parent's onChildClick, so a group sees a child's click before the child itself does.
 */
package com.baozi.treerecyclerview.item;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

/**
 * One row of a tree list: its data, its layout and how it binds, its parent group and the item
 * manager of the adapter that shows it.
 */
public abstract class TreeItem<D> {

    protected D data;
    private TreeItemGroup parentItem;
    /**
     * This is assigned from outside; while it is null, a group's setExpand only records the new
     * state.
     */
    private ItemManager<TreeItem> itemManager;

    /**
     * The row's layout; it is also the row's view type.
     */
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder viewHolder);

    /**
     * Called when the row's view is recycled.
     */
    public void onUnbind(ViewHolder viewHolder) {
    }

    /**
     * A click on the row. An item inside a group lets the group know first.
     */
    public void onClick(ViewHolder viewHolder) {
        if (parentItem != null) {
            // An override of onClick that skips super also skips the group's notice, so
            // TreeSelectItemGroup would not change its selection.
            parentItem.onChildClick(this);
        }
    }

    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {
    }

    /**
     * The columns the row takes in a grid of spanCount columns; 0 takes the whole row.
     */
    public int getSpanSize(int spanCount) {
        // By default this ignores the grid's width, so a subclass overrides whichever of the two
        // methods it needs.
        return getSpanSize();
    }

    /**
     * The columns the row takes whatever the grid's width; 0 takes the whole row.
     */
    public int getSpanSize() {
        return 0;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public ItemManager<TreeItem> getItemManager() {
        return itemManager;
    }

    public void setItemManager(ItemManager<TreeItem> itemManager) {
        this.itemManager = itemManager;
    }
}
