/*
 * Holds one extra value, the index key, which is set from outside and read back unchanged.
 */
package com.baozi.treerecyclerview.item;

/**
 * A group filed under an index key, such as the first letter its children share.
 */
public abstract class TreeSortItem<D> extends TreeItemGroup<D> {

    private Object index;

    public Object getIndex() {
        return index;
    }

    public void setIndex(Object index) {
        this.index = index;
    }
}
