package com.baozi.treerecyclerview.adpater;

/**
 * How a TreeRecyclerAdapter opens its groups.
 */
public enum TreeRecyclerType {
    /**
     * Groups stay as they are set (closed unless opened); a click on a group opens or closes it.
     */
    SHOW_DEFAULT,
    /**
     * Groups open when they enter the list; a click on a group opens or closes it.
     */
    SHOW_EXPAND,
    /**
     * Groups open when they enter the list and a click leaves them open; only the item itself
     * closes them.
     */
    SHOW_ALL
}
