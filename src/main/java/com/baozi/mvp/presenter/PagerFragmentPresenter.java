/*
 * Sets up a pager screen entirely from what its view supplies: an adapter that builds one fragment
 * per class with the matching title, a tab strip linked to it, the start page or a fallback tab,
 * and optional touch rules. The adapter must be set before the tabs are linked, because the tabs
 * are built from the adapter's pages and titles. Swiping can be blocked on the pager itself.
 * Chosen views keep their gestures instead of turning them into swipes; these views are either
 * given up front or found by id in each page as it is added.
 */
package com.baozi.mvp.presenter;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.view.PagerFragmentView;

import java.util.List;

/**
 * Fills a PagerFragmentView: one page per fragment class, one tab per title.
 */
public class PagerFragmentPresenter {

    /**
     * The only state this class holds; every setting is read from it when initPager runs.
     */
    private final PagerFragmentView view;

    public PagerFragmentPresenter(PagerFragmentView view) {
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initPager() {
        final Class<? extends Fragment>[] classes = view.getFragmentClasses();
        final String[] titles = view.getTitles();
        ViewPager viewPager = view.getViewPager();
        viewPager.setAdapter(new FragmentPagerAdapter(view.getPagerFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // Needs an accessible no-argument constructor. Each call gives a new fragment,
                    // and the adapter asks only for pages its fragment manager does not hold yet.
                    return classes[position].newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("Cannot create page " + classes[position], e);
                }
            }

            @Override
            public int getCount() {
                // The page count comes from the classes alone; the titles do not change it.
                return classes.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // There may be fewer titles than classes: with three classes and two titles, page
                // 2 gets a null title.
                return position < titles.length ? titles[position] : null;
            }
        });
        TabLayout tabLayout = view.getTabLayout();
        tabLayout.setupWithViewPager(viewPager);

        int startPage = view.getStartPage();
        // An out-of-range start page is ignored and the pager stays on page 0. A valid one is
        // jumped to without animation.
        if (startPage >= 0 && startPage < classes.length) {
            viewPager.setCurrentItem(startPage, false);
        }
        // When the start page is not a tab index, the default tab is chosen instead. getTabAt
        // gives null for a bad index, and then nothing is selected. Because the tab strip is
        // linked to the pager, selecting a tab also turns the page.
        if (startPage < 0 || startPage >= tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(view.getDefaultTab());
            if (tab != null) {
                tab.select();
            }
        }

        if (!view.isSlidingEnabled()) {
            // Consuming the pager's own touches stops dragging; its pages still get theirs.
            viewPager.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // A drag begun from inside a page settles back on the current page.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The pager's own handler sees the cancel copy, which ends its drag. The copy
                    // is then recycled, as obtain requires.
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            });
        }
        List<View> fixedViews = view.getFixedViews();
        if (fixedViews != null) {
            for (View fixed : fixedViews) {
                keepGestures(fixed);
            }
        }
        final int[] ignoreIds = view.getIgnoreIds();
        if (ignoreIds != null) {
            // Pages are added to the pager as they are created, with their views complete.
            viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Ids that are not found in a page are skipped, so one list of ids can serve
                    // pages with different layouts.
                    for (int id : ignoreIds) {
                        View ignored = child.findViewById(id);
                        if (ignored != null) {
                            keepGestures(ignored);
                        }
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    /**
     * A gesture starting on the view stays with it instead of becoming a page swipe.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static void keepGestures(View target) {
        // requestDisallowInterceptTouchEvent passes up through every ancestor, so the pager leaves
        // the rest of that gesture alone. Returning false lets the view handle the touch as usual.
        View.OnTouchListener keep = (v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        };
        if (target instanceof RecyclerView) {
            // A list's items take the down event first, so a touch listener would not see it; an
            // item-touch listener sees every down event.
            ((RecyclerView) target).addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    // Always false, so the list never intercepts; only the side effect on the
                    // parent matters.
                    return keep.onTouch(rv, event);
                }
            });
        } else {
            target.setOnTouchListener(keep);
        }
    }
}
