/*
 * A group that tracks which of its children are selected. A click on a child reaches onChildClick
 * through TreeItem.onClick: with single choice it replaces the selection, and with multiple choice
 * it toggles that child.
 */
package com.baozi.treerecyclerview.item;

import java.util.ArrayList;
import java.util.List;

/**
 * A group whose children can be selected by clicking them, one at a time or several.
 */
public abstract class TreeSelectItemGroup<D> extends TreeItemGroup<D> {

    public enum SelectFlag {
        SINGLE_CHOICE,
        MULTIPLE_CHOICE
    }

    /**
     * getSelectItems returns this same list, so any change made to it changes the selection.
     */
    private final List<TreeItem> selectItems = new ArrayList<>();

    public abstract SelectFlag selectFlag();

    public List<TreeItem> getSelectItems() {
        return selectItems;
    }

    /**
     * Selects a child; with single choice it replaces the earlier selection.
     */
    public void selectItem(TreeItem item) {
        if (selectFlag() == SelectFlag.SINGLE_CHOICE) {
            // With single choice, clicking the selected child again clears the list and adds the
            // child back, so it stays selected.
            selectItems.clear();
        }
        if (!selectItems.contains(item)) {
            selectItems.add(item);
        }
    }

    /**
     * A click selects the child; with multiple choice a second click deselects it.
     */
    @Override
    protected void onChildClick(TreeItem child) {
        // contains and remove compare with equals, so an equal child is treated as the same one.
        if (selectFlag() == SelectFlag.MULTIPLE_CHOICE && selectItems.contains(child)) {
            selectItems.remove(child);
        } else {
            selectItem(child);
        }
    }
}
