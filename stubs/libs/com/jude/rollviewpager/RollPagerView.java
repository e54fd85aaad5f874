// Stand-in for RollViewPager (com.jude:rollviewpager), written for this project; it holds only
// the members the app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A pager filling the view with a hint view laid over its bottom edge. With a LoopPagerAdapter
 * the pages repeat, so the user can swipe past the last page back to the first. The stand-in
 * does not auto-play.
 */
public class RollPagerView extends RelativeLayout {

    private final RollViewPager viewPager;
    private View hintView;
    private PagerAdapter adapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to RelativeLayout: this stub reads none of its own, whereas the
     * library's view takes settings such as play delay and hint gravity from XML.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new RollViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHintCurrent(position);
            }
        });
    }

    public RollViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        onDataChanged();
    }

    /**
     * Replaces the hint; {@code hintView} is expected to be a View implementing HintView
     * (ColorPointHintView is one). It sits centred along the bottom edge.
     */
    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        if (!(hintView instanceof View)) {
            this.hintView = null;
            return;
        }
        this.hintView = (View) hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(this.hintView, lp);
        initHint();
    }

    private int getRealCount() {
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private void onDataChanged() {
        // A looping set opened at its very start is moved to a middle copy of the same page, so
        // swiping back from the first page reaches the last one.
        int real = getRealCount();
        if (adapter instanceof LoopPagerAdapter && real > 1 && viewPager.getCurrentItem() < real) {
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % real + viewPager.getCurrentItem(), false);
        }
        initHint();
    }

    private void initHint() {
        if (hintView == null) {
            return;
        }
        int real = getRealCount();
        ((HintView) hintView).initView(real, Gravity.CENTER);
        updateHintCurrent(viewPager.getCurrentItem());
    }

    private void updateHintCurrent(int position) {
        int real = getRealCount();
        if (hintView != null && real > 0) {
            ((HintView) hintView).setCurrent(position % real);
        }
    }
}
