/*
 * Supplies what building a tabbed pager of fragments takes: the fragment classes and tab titles,
 * the ViewPager, TabLayout and FragmentManager to use, the start page and fallback tab, and the
 * swipe rules. getFragmentClasses and getTitles pair up by index, so entry i of each describes
 * page i. The ignore ids and fixed views narrow which touches can swipe between pages.
 */
package com.baozi.mvp.view;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * A screen showing fragments as pages of a ViewPager with a TabLayout; PagerFragmentPresenter
 * builds it.
 */
public interface PagerFragmentView {

    /**
     * One page per class, created with its no-argument constructor.
     */
    Class<? extends Fragment>[] getFragmentClasses();

    /**
     * The tab titles, one per page.
     */
    String[] getTitles();

    ViewPager getViewPager();

    TabLayout getTabLayout();

    /**
     * The manager that adds and holds the page fragments.
     */
    FragmentManager getPagerFragmentManager();

    /**
     * The page shown when the pager opens.
     */
    int getStartPage();

    /**
     * The tab selected when the start page has no tab of its own.
     */
    int getDefaultTab();

    /**
     * False stops the pages from being swiped; the tabs still switch them.
     */
    boolean isSlidingEnabled();

    /**
     * Ids of views inside the pages whose gestures the pager must not take for a swipe, such as
     * horizontal lists; null for none.
     */
    @Nullable
    int[] getIgnoreIds();

    /**
     * Views whose gestures never move the pager; null for none.
     */
    @Nullable
    List<View> getFixedViews();
}
