package com.baozi.treerecyclerview.widget.swipe;

/**
 * Keeps track of the swipe rows of a list, such as which one is open.
 */
public interface SwipeItemMangerInterface {
}
