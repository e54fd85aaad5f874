/*
 * A row that owns the child items built from its data. setData rebuilds the children and points
 * each one back at this group. setExpand records the new state, and when the group is in its
 * manager's list it inserts the child rows right under itself or removes them.
 */
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.List;

/**
 * An item with children built from its data. The children show under the group while it is
 * expanded.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> childList;
    /**
     * Groups start collapsed.
     */
    private boolean expand;

    /**
     * Builds the children for the data; null means none.
     */
    protected abstract List<TreeItem> initChildList(D data);

    /**
     * Sets the data and rebuilds the children from it.
     */
    @Override
    public void setData(D data) {
        super.setData(data);
        // Every setData discards the earlier children and builds new ones, each made a child of
        // this group below.
        childList = initChildList(data);
        if (childList != null) {
            for (TreeItem child : childList) {
                child.setParentItem(this);
            }
        }
    }

    public List<TreeItem> getChildList() {
        return childList;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Opens or closes the group. While the group is shown, its children are put in or taken out
     * of the list right under it.
     */
    public void setExpand(boolean expand) {
        if (this.expand == expand) {
            return;
        }
        // The flag is recorded before the early returns, so a group that is not yet shown still
        // keeps its state.
        this.expand = expand;
        ItemManager<TreeItem> itemManager = getItemManager();
        if (itemManager == null || childList == null) {
            return;
        }
        // indexOf compares with equals and takes the first match.
        int position = itemManager.getAdapter().getData().indexOf(this);
        if (position < 0) {
            return;
        }
        if (expand) {
            // A group at data position 3 gets its children starting at position 4, each followed
            // by the rows it brings.
            itemManager.addItems(position + 1, childList);
        } else {
            // removeItems removes every element equal to one of the children's rows, wherever it
            // sits in the list.
            itemManager.removeItems(childList);
        }
    }

    /**
     * Called when one of the children is clicked, before the child's own click.
     */
    protected void onChildClick(TreeItem child) {
    }
}
