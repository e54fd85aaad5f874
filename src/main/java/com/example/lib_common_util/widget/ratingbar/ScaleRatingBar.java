/*
 * Overrides setRating to play a short scale animation on the filled stars, and getFilledScale
 * hands the current scale to the base drawing code. setRatingWithNoAnimation stops the animation
 * and draws the stars at full size.
 */
package com.example.lib_common_util.widget.ratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

/**
 * A rating bar whose filled stars pop in, growing from half their size, when the rating is set.
 */
public class ScaleRatingBar extends BaseRatingBar {

    private static final long ANIMATION_DURATION = 300;

    private final ValueAnimator popIn = ValueAnimator.ofFloat(0.5f, 1f);
    private float filledScale = 1f;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popIn.setDuration(ANIMATION_DURATION);
        popIn.setInterpolator(new OvershootInterpolator());
        // Each animation frame stores the scale and redraws; the overshoot interpolator briefly
        // takes it past 1 before it settles.
        popIn.addUpdateListener(animation -> {
            filledScale = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    public void setRating(float rating) {
        // Calls the base setter directly, skipping this class's own override, which would cancel
        // the animation about to start.
        super.setRatingWithNoAnimation(rating);
        popIn.start();
    }

    @Override
    public void setRatingWithNoAnimation(float rating) {
        popIn.cancel();
        // Cancelling leaves the last animated value in place, so the scale is reset here to draw
        // full-size stars at once.
        filledScale = 1f;
        super.setRatingWithNoAnimation(rating);
    }

    @Override
    protected float getFilledScale() {
        return filledScale;
    }
}
