/*
 * Draws a self-animating indeterminate spinner inside a RelativeLayout. The colour from the XML
 * background or setBackgroundColor is stored as fillColor, and the real background is set to
 * transparent. While drawing is enabled, each onDraw advances one frame and calls invalidate:
 * first a semi-transparent disk grows, then a hole clears from the centre to leave a thin ring,
 * and once loopCount is positive a rotating arc with a growing and shrinking sweep is drawn.
 * isDrawEnabled follows visibility and window attachment.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.lib_common_util.utils.Utils;

public class CircleProgressBar extends RelativeLayout {
    // 填充背景颜色
    int fillColor;
    static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    /**
     * Per instance, so showing, hiding or detaching one instance turns drawing on or off only for
     * that instance.
     */
    boolean isDrawEnabled;

    // 绘制控制属性
    float circleRadius;
    /**
     * Radius of the hole cleared from the centre of the disk during the fill phase.
     */
    float innerRadius;
    /**
     * Counts frames after the hole has reached its ring-width cap. Any positive value starts the
     * spinner, and at 36 the hole expands the rest of the way.
     */
    int loopCount;
    boolean fillFinished;
    /**
     * arcSweep, arcStart and arcBase are in degrees; arcBase is the start angle of the current
     * grow-and-shrink cycle.
     */
    int arcSweep;
    int arcStart;
    /**
     * Canvas rotation added on top of the arc angles, 4 degrees more each frame.
     */
    float rotation;
    int arcBase;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = Color.parseColor("#1E88E5");
        circleRadius = 0;
        innerRadius = 0;
        loopCount = 0;
        fillFinished = false;
        arcSweep = 1;
        arcStart = 0;
        rotation = 0;
        arcBase = 0;
        // attrs is read directly in setAttributes, so it must be non-null.
        setAttributes(attrs);
    }

    protected void setAttributes(AttributeSet attrs) {
        setMinimumHeight(Utils.dipToPx(getContext(),32));
        setMinimumWidth(Utils.dipToPx(getContext(),32));
        // The background attribute is tried first as a resource reference, then as a literal
        // colour string, which Color.parseColor must be able to parse. Both paths go through the
        // overridden setBackgroundColor, which stores the value in fillColor.
        int colorRes = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "background", -1);
        if (colorRes != -1) {
            setBackgroundColor(getResources().getColor(colorRes));
        } else {
            String hex = attrs.getAttributeValue(ANDROID_NAMESPACE, "background");
            if (hex != null) {
                setBackgroundColor(Color.parseColor(hex));
            } else {
                // If nothing was set, use the default color.
                setBackgroundColor(Color.parseColor("#1E88E5"));
            }
        }
        // This later call replaces the 32dp minimum set above, so the minimum height ends up at
        // 3dp.
        setMinimumHeight(Utils.dipToPx(getContext(),3));
    }

    /**
     * Keeps fillColor's RGB and uses alpha 128, about half opacity.
     */
    protected int getSemiTransparentColor() {
        int red = Color.red(fillColor);
        int blue = Color.blue(fillColor);
        int green = Color.green(fillColor);

        return Color.argb(128, red, green, blue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDrawEnabled) {
            super.onDraw(canvas);

            // The phase where the circle expands
            if (!fillFinished) {
                drawFillPhase(canvas);
            }

            // The phase where the spinners are drawn
            if (loopCount > 0) {
                drawSpinner(canvas);
            }
            // Invalidating from inside onDraw schedules the next frame, and this is what drives
            // the animation. Once drawing is disabled, no further frames are requested.
            this.invalidate();
        }
    }

    /**
     * For the first frames, the disk radius grows by 2 px per frame up to half the width. With a
     * 100 px width that takes 25 frames before the ring branch runs. The integer halving of
     * getWidth() sets the threshold.
     */
    private void drawFillPhase(Canvas canvas) {

        // For the first loop, a simple circle expandation will do
        if (circleRadius < this.getWidth() / 2) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getSemiTransparentColor());

            circleRadius = circleRadius >= this.getWidth() / 2 ? this.getWidth() / 2.0f : circleRadius + 2;
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, circleRadius, paint);
        }
        // Other loops
        else {
            // A bitmap is required for clearing inner circles
            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            // The hole is cleared on an offscreen bitmap, so the CLEAR mode erases only the disk
            // drawn there and not what is already on the view's canvas. A new full-size bitmap is
            // allocated on every frame.
            Canvas bitmapCanvas = new Canvas(bitmap);

            // Semi transparent background
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(getSemiTransparentColor());
            bitmapCanvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getHeight() / 2, bgPaint);

            // Inner transparent circle
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(android.R.color.transparent));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Before 36 counted frames the hole is capped at half the width minus 2dp, which
            // leaves a 2dp ring. After that it grows to the full half width, and the ring
            // vanishes.
            if (loopCount >= 36) {
                innerRadius = innerRadius >= this.getWidth() / 2 ? this.getWidth() / 2.0f : innerRadius + 2;
            } else {
                innerRadius = innerRadius >= this.getWidth() / 2 - Utils.dipToPx(getContext(),2) ? this.getWidth() / 2.0f
                        - Utils.dipToPx(getContext(),2) : innerRadius + 2;
            }

            bitmapCanvas.drawCircle((this.getWidth() / 2), this.getHeight() / 2, innerRadius, paint);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());

            // Counting starts on the first frame where the hole reaches the ring cap, so the
            // spinner appears on the following frame.
            if (innerRadius >= this.getWidth() / 2 - Utils.dipToPx(getContext(),2)) {
                loopCount++;
            }

            // when this phase is finished, lets make a note of it
            if (innerRadius >= this.getWidth() / 2) {
                // After this, onDraw skips the fill phase and loopCount stops changing, so the
                // spinner keeps running.
                fillFinished = true;
            }
        }

    }

    /**
     * Trace from 0: the sweep grows by 6 per frame (1, 7, …) until it reaches 290 or more. Then
     * the start advances by 6 while the sweep shrinks by 6, so the leading edge stays still and
     * the tail catches up. Once the start passes arcBase + 290, a new cycle begins from there with
     * sweep 1.
     */
    private void drawSpinner(Canvas canvas) {
        // Increment the sweep and the start angle
        if (arcStart == arcBase) {
            // Grows only while the cycle has not started shrinking, i.e. while the start still
            // equals the base.
            arcSweep += 6;
        }
        if (arcSweep >= 290 || arcStart > arcBase) {
            arcStart += 6;
            arcSweep -= 6;
        }
        // Rebases the cycle at the current start angle, so each cycle begins where the previous
        // tail stopped.
        if (arcStart > arcBase + 290) {
            arcBase = arcStart;
            arcStart = arcBase;
            arcSweep = 1;
        }
        // Accumulates without bound and is applied as an absolute rotation around the centre.
        rotation += 4;

        // Rotate all this lovely spinagge
        canvas.rotate(rotation, this.getWidth() / 2, this.getHeight() / 2);

        // We need a new bitmap canvas for clearing
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        // Spinner parts
        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(fillColor);
        // useCenter true draws a filled pie wedge. Clearing the inner circle next leaves only a
        // 2dp band of the wedge.
        bitmapCanvas.drawArc(new RectF(0, 0, this.getWidth(), this.getHeight()), arcStart, arcSweep, true, arcPaint);

        // Inner transparent
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(android.R.color.transparent));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapCanvas.drawCircle((this.getWidth() / 2), this.getHeight() / 2, this.getWidth() / 2
                - Utils.dipToPx(getContext(),2), paint);

        canvas.drawBitmap(bitmap, 0, 0, new Paint());
    }

    //==============
    // External API

    @Override
    public void setBackgroundColor(int color) {
        // The view's own background is always kept transparent. The requested colour is used only
        // for painting the disk, ring and spinner.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        fillColor = color;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the view's own VISIBLE state is checked here, while attaching uses isShown, which
        // also accounts for ancestors.
        isDrawEnabled = visibility == VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDrawEnabled = isShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDrawEnabled = false;
    }
}
