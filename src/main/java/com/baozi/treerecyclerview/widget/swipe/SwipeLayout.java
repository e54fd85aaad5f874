/*
 * A FrameLayout with the two standard constructors plus the edge enum; the swiping itself does not
 * happen here.
 */
package com.baozi.treerecyclerview.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row that can be swiped open from one of its edges.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The edge a row is swiped open from.
     */
    public enum DragEdge {
        Left,
        Top,
        Right,
        Bottom
    }

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
