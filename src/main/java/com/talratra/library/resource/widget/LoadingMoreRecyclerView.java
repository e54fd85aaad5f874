/*
 * Turns a RecyclerView's raw scroll callbacks into direction and edge events for one
 * OnLoadAndScrollListener. A single internal scroll listener, added in the constructor, reports
 * every non-zero move as towards the end or towards the start and remembers the last one. When
 * scrolling comes to rest, it checks whether the list can still scroll each way along its axis and
 * reports the top, the bottom and, after a move towards the end, a load request.
 */
package com.talratra.library.resource.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that reports its scrolling to an OnLoadAndScrollListener: the direction while
 * it moves, and when it comes to rest whether it stopped at the top or at the end; stopping at
 * the end after scrolling towards it asks for the next page (onLoadMore).
 */
public class LoadingMoreRecyclerView extends RecyclerView {

    public interface OnLoadAndScrollListener {
        /** The list came to rest at its end after scrolling towards it. */
        void onLoadMore();

        /** The list moved towards its end. */
        void onScrollDown();

        /** The list moved towards its start. */
        void onScrollUp();

        /** The list came to rest. */
        void onScrollIdel();

        /** The list came to rest at its end. */
        void onScrollToBottom();

        /** The list came to rest at its start. */
        void onScrollToTop();
    }

    public interface OnScrollFinishListener {
        void onScrollFinish();
    }

    private OnLoadAndScrollListener loadAndScrollListener;
    /**
     * The direction of the last non-zero move, true when it went towards the end. It is cleared
     * only when onLoadMore fires.
     */
    private boolean movedTowardsEnd;

    public LoadingMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The axis comes from the layout manager: horizontal only for a horizontal
                // LinearLayoutManager. Any other manager, or none, counts as vertical.
                int delta = isHorizontal() ? dx : dy;
                // A zero delta on the axis carries no direction, so the remembered direction is
                // left as it was.
                if (loadAndScrollListener == null || delta == 0) {
                    return;
                }
                movedTowardsEnd = delta > 0;
                if (movedTowardsEnd) {
                    loadAndScrollListener.onScrollDown();
                } else {
                    loadAndScrollListener.onScrollUp();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (loadAndScrollListener == null || newState != SCROLL_STATE_IDLE) {
                    return;
                }
                loadAndScrollListener.onScrollIdel();
                // canScroll(-1) false means the list is at its start. A list too short to scroll
                // fails both checks, so it reports top and bottom together.
                if (!canScroll(-1)) {
                    loadAndScrollListener.onScrollToTop();
                }
                if (!canScroll(1)) {
                    loadAndScrollListener.onScrollToBottom();
                    // Example: a fling downwards gives dy > 0 and sets the flag. At rest at the
                    // end, onLoadMore fires once and the flag clears. Another rest at the end will
                    // not ask again until the list has moved towards its end again.
                    if (movedTowardsEnd) {
                        movedTowardsEnd = false;
                        loadAndScrollListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadAndScrollListener(OnLoadAndScrollListener listener) {
        this.loadAndScrollListener = listener;
    }

    private boolean isHorizontal() {
        LayoutManager layoutManager = getLayoutManager();
        // Only this case reads dx. A GridLayoutManager extends LinearLayoutManager, so it follows
        // its orientation too.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private boolean canScroll(int direction) {
        return isHorizontal() ? canScrollHorizontally(direction) : canScrollVertically(direction);
    }
}
