/*
 * Contract for tree items whose rows can be swiped: they report a swipe type and drag edge, bind a
 * swipe to a position through a manager, and reset their swipe state.
 */
package com.baozi.treerecyclerview.item;

import android.support.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.widget.swipe.SwipeItemMangerInterface;
import com.baozi.treerecyclerview.widget.swipe.SwipeLayout;

public interface SwipeItem {
    int getSwipeType();
    void bindSwipe(@NonNull ViewHolder viewHolder, int position, SwipeItemMangerInterface mangerInterface);
    SwipeLayout.DragEdge getDragEdge();
    void resetSwipe();
}
