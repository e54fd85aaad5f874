/*
 * Strokes one fixed horizontal line with a red, 30dp-wide, round-capped paint after the
 * ProgressBar's default drawing. The line's position does not depend on progress, max or view
 * size.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.example.lib_common_util.utils.Utils;

public class RoundProgressBar extends ProgressBar {

    private Paint paint = new Paint();
    private int strokeWidth;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The round caps extend each end of the line by half of this width.
        strokeWidth = Utils.dipToPx(context, 30.0f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);//抗锯齿
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs from x 10 to x 400 at y 200, in pixels.
        canvas.drawLine(10, 200, 400, 200, paint);
    }
}
