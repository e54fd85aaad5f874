/*
 * The same tree adapter, used for lists whose groups are TreeSortItems; it takes the type to pass
 * on to TreeRecyclerAdapter.
 */
package com.baozi.treerecyclerview.widget;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;

/**
 * The tree adapter of index-sorted lists, whose groups are TreeSortItems filed under index keys.
 */
public class TreeSortAdapter extends TreeRecyclerAdapter {

    public TreeSortAdapter(TreeRecyclerType type) {
        super(type);
    }
}
