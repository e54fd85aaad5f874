/*
 * Turns off ViewPager swipe paging until setScroll(true) is called; scrollEnabled starts false.
 * When disabled, it neither intercepts touches from its pages nor pages on its own touches, yet it
 * still consumes them.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制是否允许滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context){
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnabled){
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown during interception is swallowed and reported as
            // no intercept.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled){
            return super.onTouchEvent(ev);
        }
        // Consuming the event without passing it to super stops the drag from turning pages.
        return true;
    }

    public void setScroll(boolean scroll){
        scrollEnabled = scroll;
    }
}
