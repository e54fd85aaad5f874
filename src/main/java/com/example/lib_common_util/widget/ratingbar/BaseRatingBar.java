/*
 * Draws five stars from one cached star path, filling each by how much of the rating reaches it
 * and clipping any part star, and turns touches into a whole-star rating. The path is rebuilt in
 * onSizeChanged from the size that fits five stars and four gaps. onDraw and onTouchEvent
 * therefore rely on a layout having happened; before it starSize is 0 and touches are ignored.
 * Touch input goes through setRating, the hook subclasses override to animate, and getFilledScale
 * lets them resize the filled stars as they are drawn.
 */
package com.example.lib_common_util.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.lib_common_util.utils.Utils;

/**
 * A row of five stars showing a rating, part stars included (4.5 fills four and a half stars).
 * With an OnRatingChangeListener set, a tap or drag picks a whole number of stars and reports it;
 * without one the bar only shows its rating.
 */
public class BaseRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;
    private static final int FILLED_COLOR = 0xFFFFB300;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Wanted size of one star, 16 dp, used only for measuring; the size actually drawn is
     * starSize.
     */
    private final float defaultStarSize;
    /**
     * Space between stars, 4 dp, counted in measuring, drawing and touch mapping.
     */
    private final float starGap;
    private float starSize;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultStarSize = Utils.dipToPxFloat(context, 16);
        starGap = Utils.dipToPxFloat(context, 4);
        emptyPaint.setColor(EMPTY_COLOR);
        filledPaint.setColor(FILLED_COLOR);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRatingWithNoAnimation(rating);
    }

    /**
     * Sets the rating, kept between 0 and the number of stars.
     */
    public void setRatingWithNoAnimation(float rating) {
        // For example 7 becomes 5 and -1 becomes 0; fractions are kept.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * How large the filled stars are drawn, 1 for their full size; subclasses animate it.
     */
    protected float getFilledScale() {
        return 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants five 16 dp stars and four 4 dp gaps, 96 dp in all, plus padding; resolveSize lets
        // an exact or smaller limit from the parent win.
        int width = resolveSize(Math.round(NUM_STARS * defaultStarSize + (NUM_STARS - 1) * starGap)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.round(defaultStarSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With 200 px width, no padding and an 8 px gap this is (200 - 32) / 5 = 33.6; the smaller
        // of this and the inner height is used, so stars stay square and fit both ways.
        float byWidth = (w - getPaddingLeft() - getPaddingRight() - (NUM_STARS - 1) * starGap) / NUM_STARS;
        // Clamped at 0 so padding larger than the view cannot give a negative size.
        starSize = Math.max(0, Math.min(byWidth, h - getPaddingTop() - getPaddingBottom()));
        buildStar(starSize / 2);
    }

    /** A five-pointed star centred on the origin. */
    private void buildStar(float outerRadius) {
        star.reset();
        float innerRadius = outerRadius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at minus 90 degrees, alternate
            // between outer tips and inner corners at 0.4 of the radius.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outerRadius : innerRadius;
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In right-to-left layouts the first star is drawn at the right, and part stars fill from
        // the right too.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float centerY = getPaddingTop() + starSize / 2;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = rtl ? getWidth() - getPaddingRight() - (i + 1) * starSize - i * starGap
                    : getPaddingLeft() + i * (starSize + starGap);
            float centerX = left + starSize / 2;
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.drawPath(star, emptyPaint);
            // How much of star i the rating covers, from 0 to 1: rating 3.5 gives 1 for stars 0 to
            // 2, 0.5 for star 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // A part star is clipped from the side the row starts on.
                float half = starSize / 2;
                if (rtl) {
                    canvas.clipRect(half - fill * starSize, -half, half, half);
                } else {
                    canvas.clipRect(-half, -half, -half + fill * starSize, half);
                }
                // The clip is set before scaling, so it stays in full-size coordinates while the
                // filled star shrinks or grows about its centre.
                float scale = getFilledScale();
                canvas.scale(scale, scale);
                canvas.drawPath(star, filledPaint);
            }
            // Undoes this star's translate, clip and scale before the next star.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or before layout has given the stars a size, the bar leaves touches
        // to View.
        if (onRatingChangeListener == null || starSize <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // In right-to-left layouts x is measured from the right edge, which matches
            // getPaddingStart, since that is then the right padding.
            float x = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getWidth() - event.getX() : event.getX();
            // Each star owns its width plus the gap after it, and ceil makes any touch inside that
            // span pick it: with no padding, size 33.6 and gap 8, x = 50 gives 50 / 41.6 = 1.2 and
            // so 2 stars.
            float picked = (float) Math.ceil((x - getPaddingStart()) / (starSize + starGap));
            // Touches left of the first star still give 1, so a touch never clears the rating.
            picked = Math.max(1, Math.min(NUM_STARS, picked));
            // Only a change goes through setRating, so a subclass animation runs once per new
            // value and not on every move event.
            if (picked != rating) {
                setRating(picked);
            }
            if (action == MotionEvent.ACTION_UP) {
                // The listener hears the rating only when the finger lifts or the gesture is
                // cancelled, not during the drag.
                onRatingChangeListener.onRatingChanged(this, rating);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onRatingChangeListener.onRatingChanged(this, rating);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
