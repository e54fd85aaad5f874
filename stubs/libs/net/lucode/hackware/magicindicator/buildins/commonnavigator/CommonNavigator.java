// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tab strip: the adapter's titles in one horizontal row with the adapter's indicator drawn
 * behind them. In adjust mode the titles share the width by their weights; otherwise each title
 * takes its own width and the row scrolls, keeping the selected title at scrollPivotX of the
 * width. Page changes (from a MagicIndicator) move the indicator and tell the titles they are
 * entered, left, selected or deselected. With skimOver off, titles the pager only passes over on
 * its way to a selected page are not animated.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean skimOver;
    private float scrollPivotX = 0.5f;

    private boolean attached;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();

    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastPositionSum = -1;
    private boolean leftToRight = true;
    /** Per title: how much of it the indicator covered when last told (NaN: never told). */
    private float[] coverage = new float[0];

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        // The library's CommonNavigator registers a data-set observer on a new adapter, so the
        // adapter's own notifyDataSetChanged rebuilds it; this stub adapter has no observer, so
        // only notifyDataSetChanged on the navigator rebuilds the row.
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isSkimOver() {
        return skimOver;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }

    private int getTitleCount() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        positionDataList.clear();
        lastPositionSum = -1;
        if (adapter == null) {
            coverage = new float[0];
            return;
        }
        Context context = getContext();

        FrameLayout layers = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        // The indicator layer always goes in before the titles, so it draws beneath them; the
        // library's setIndicatorOnTop, which puts it above the titles, has no counterpart here.
        layers.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        layers.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (adjustMode) {
            addView(layers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(layers, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = Math.max(0, adapter.getCount());
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.weight = adapter.getTitleWeight(context, i);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView((View) title, lp);
        }
        coverage = new float[titleContainer.getChildCount()];
        Arrays.fill(coverage, Float.NaN);
        if (currentIndex >= coverage.length) {
            currentIndex = Math.max(0, coverage.length - 1);
        }

        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            // Only each title's left and right edges are recorded; the library also records top
            // and bottom and, for IMeasurablePagerTitleView titles, the content bounds, for which
            // this PositionData has no fields.
            PositionData data = new PositionData();
            data.mLeft = child.getLeft();
            data.mRight = child.getRight();
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // When the pager is idle, the library calls onPageSelected and then onPageScrolled for the
        // current index after each layout; this stub replays only onPageScrolled, so titles get no
        // onSelected or onDeselected here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        float sum = position + positionOffset;
        if (lastPositionSum >= 0 && sum != lastPositionSum) {
            leftToRight = sum > lastPositionSum;
        }
        lastPositionSum = sum;

        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        int count = getTitleCount();
        int next = position + 1;
        boolean animate = skimOver || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || scrollState == ViewPager.SCROLL_STATE_IDLE
                || position == currentIndex || next == currentIndex;
        if (animate) {
            for (int i = 0; i < count; i++) {
                if (i != position && i != next && coverage[i] != 0f) {
                    titleAt(i).onLeave(i, count, 1f, leftToRight);
                    coverage[i] = 0f;
                }
            }
            if (leftToRight) {
                leave(position, count, positionOffset);
                enter(next, count, positionOffset);
            } else {
                leave(next, count, 1f - positionOffset);
                enter(position, count, 1f - positionOffset);
            }
        }
        scrollTo(position, positionOffset);
    }

    private IPagerTitleView titleAt(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void leave(int index, int count, float percent) {
        if (index >= 0 && index < count) {
            titleAt(index).onLeave(index, count, percent, leftToRight);
            coverage[index] = 1f - percent;
        }
    }

    private void enter(int index, int count, float percent) {
        if (index >= 0 && index < count) {
            titleAt(index).onEnter(index, count, percent, leftToRight);
            coverage[index] = percent;
        }
    }

    /** Scrolls a non-adjust row so the point between the two titles sits at the pivot. */
    private void scrollTo(int position, float positionOffset) {
        if (scrollView == null || positionDataList.isEmpty()) {
            return;
        }
        int last = positionDataList.size() - 1;
        PositionData current = positionDataList.get(Math.max(0, Math.min(last, position)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(last, position + 1)));
        float currentCenter = (current.mLeft + current.mRight) / 2f;
        float nextCenter = (next.mLeft + next.mRight) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
        scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        int count = getTitleCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
