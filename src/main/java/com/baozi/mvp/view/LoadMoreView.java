/*
 * Gives a paged list screen's RecyclerView, optional SwipeRefreshLayout and Context, plus two
 * defaults a screen can override: the first page number, 1 unless changed, and whether paging past
 * the first page is allowed.
 */
package com.baozi.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * A screen showing a list that LoadDataPresenter fills page by page.
 */
public interface LoadMoreView {

    RecyclerView getRecyclerView();

    /**
     * The pull-to-refresh layout around the list, or null when the list has none.
     */
    @Nullable
    SwipeRefreshLayout getSwipeRefreshLayout();

    Context getContext();

    /**
     * The number of the first page; the server may count pages from 0 or from 1.
     */
    default int getStartPage() {
        return 1;
    }

    /**
     * False keeps the list at its first page.
     */
    default boolean isLoadMoreEnabled() {
        return true;
    }
}
