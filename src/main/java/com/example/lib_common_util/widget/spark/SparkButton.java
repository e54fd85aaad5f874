/*
 * Draws a heart path centred in the padded area, filled in the checked colour or stroked in grey
 * otherwise. onSizeChanged builds the path around the origin, so onDraw only has to translate to
 * the centre. While the shared animator runs, each frame draws an expanding, fading ring and
 * scales the heart by an overshooting factor. setChecked only changes the state and redraws, and
 * playAnimation only starts the animator, so the two are independent.
 */
package com.example.lib_common_util.widget.spark;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.example.lib_common_util.utils.Utils;

/**
 * The favourite heart: filled red when checked, a grey outline when not. playAnimation pops the
 * heart in with a ring bursting around it. A click does not toggle it by itself; its owner sets
 * the checked state.
 */
public class SparkButton extends View {

    private static final int CHECKED_COLOR = 0xFFE84E40;
    private static final int UNCHECKED_COLOR = 0xFF999999;
    /**
     * Animation length in milliseconds; the animator runs its fraction from 0 to 1 over this time.
     */
    private static final long ANIMATION_DURATION = 400;

    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final float defaultSize;
    /**
     * Its update listener invalidates each frame; onDraw reads the animated fraction directly
     * instead of the animated value.
     */
    private final ValueAnimator spark = ValueAnimator.ofFloat(0f, 1f);
    /**
     * A tension of 3 makes the interpolated value pass above 1 before settling, so the heart
     * briefly grows beyond its full size.
     */
    private final OvershootInterpolator popIn = new OvershootInterpolator(3f);
    /**
     * Side of the heart's box in pixels, set in onSizeChanged; it stays zero until the first
     * layout, so nothing visible is drawn before then.
     */
    private float heartSize;
    private boolean checked;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Content size of 24dp that onMeasure asks for when the parent leaves the size open.
        defaultSize = Utils.dipToPxFloat(context, 24);
        heartPaint.setStrokeWidth(Utils.dipToPxFloat(context, 1.5f));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Utils.dipToPxFloat(context, 2));
        ringPaint.setColor(CHECKED_COLOR);
        spark.setDuration(ANIMATION_DURATION);
        // Without this invalidate, the ring and scale would only change when something else caused
        // a redraw.
        spark.addUpdateListener(animation -> invalidate());
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void playAnimation() {
        spark.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size under AT_MOST unless the limit is smaller, and ignores
        // it under EXACTLY.
        int size = Math.round(defaultSize);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Takes 80% of the smaller padded side, leaving margin for the stroke and the overshoot;
        // for example, a 30x40 content area gives 24.
        heartSize = 0.8f * Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // A heart in a box of heartSize centred on the origin.
        float s = heartSize;
        heart.reset();
        // Starts at the bottom tip, draws the left lobe up to the dip at the top centre, then the
        // right lobe back down to the tip.
        heart.moveTo(0, 0.45f * s);
        heart.cubicTo(-0.6f * s, 0.05f * s, -0.4f * s, -0.55f * s, 0, -0.25f * s);
        heart.cubicTo(0.4f * s, -0.55f * s, 0.6f * s, 0.05f * s, 0, 0.45f * s);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.save();
        canvas.translate(centerX, centerY);
        // This runs only during the animation; when idle, the heart is drawn at scale 1 with no
        // ring.
        if (spark.isRunning()) {
            float progress = spark.getAnimatedFraction();
            // As progress goes from 0 to 1, the alpha falls from 255 to 0 and the radius grows
            // from 0 to 0.7 of heartSize.
            ringPaint.setAlpha(Math.round(255 * (1 - progress)));
            canvas.drawCircle(0, 0, heartSize * 0.7f * progress, ringPaint);
            // At progress 0 the scale is 0.2 and at 1 it is 1.0, with the overshoot pushing it
            // above 1 on the way.
            float scale = 0.2f + 0.8f * popIn.getInterpolation(progress);
            // The scale is applied after the ring is drawn, so only the heart is scaled; restore
            // later undoes both the translate and the scale.
            canvas.scale(scale, scale);
        }
        heartPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        heartPaint.setColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawPath(heart, heartPaint);
        canvas.restore();
    }
}
