// Stand-in for RollViewPager (com.jude:rollviewpager), written for this project; it holds only
// the members the app calls.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Adapter whose real pages repeat: with more than one real page the pager sees many copies of
 * the set, and page {@code p} shows real page {@code p % getRealCount()}. Every change rebuilds
 * the shown pages, so edits to the data appear after notifyDataSetChanged.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** How many copies of the real pages the pager sees when looping. */
    private static final int LOOP_COPIES = 400;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    /** Number of distinct pages. */
    public abstract int getRealCount();

    /** Creates the view of real page {@code position}; it is added to the container here. */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOP_COPIES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
