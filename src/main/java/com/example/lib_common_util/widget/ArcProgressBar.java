/*
 * Draws a 270-degree stroked gauge on top of the ProgressBar's own drawing: a full background arc
 * plus a progress arc whose sweep is the progress fraction of 270 degrees. Passing -1 to
 * setProgress switches to a single arc in the default color, and any other value turns progress
 * drawing back on and notifies the listener. The arc bounds are built in onSizeChanged from a
 * fixed 32dp size and the stroke width, so onDraw relies on a size change having happened first.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.R;
import com.example.lib_common_util.utils.Utils;

public class ArcProgressBar extends ProgressBar {
    /**
     * 圆弧总角度
     */
    private static final int ARC_ANGLE = 270;
    private int strokeWidth;

    private Paint paint = new Paint();

    // 是否显示进度
    private boolean showProgress = true;
    // 当无需显示进度时，显示默认颜色
    private int defaultColor = R.color.coupon_default_bg_color;
    private int progressColor = R.color.coupon_red_color;
    private int progressBgColor = R.color.coupon_red_bg_color;

    private RectF arcRect;
    /**
     * Used as a radius: the arc's bounding box spans twice this value on each axis.
     */
    private float viewSize;
    private ProgressListener progressListener;


    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = Utils.dipToPx(context, 4.0f);
        viewSize = Utils.dipToPx(context,32.0f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The float cast keeps the ratio fractional: progress 50 of max 100 gives 270 * 0.5 = 135
        // degrees, while integer division would give 0 for any progress below max.
        if (showProgress) {
            // 计算进度
            float arcAngle = ARC_ANGLE * ((float) getProgress() / getMax());
            paint.setColor(getResources().getColor(progressBgColor));
            // 绘制背景圆弧
            canvas.drawArc(arcRect, 135, ARC_ANGLE, false, paint);

            paint.setColor(getResources().getColor(progressColor));
            // On the new-API path the progress arc grows from the gauge start. Otherwise it is
            // anchored at the gauge end: with 135 degrees of progress the start is 270 - 135 + 135
            // = 270, and the sweep ends at 405.
            if (AppUtils.isNewApi()) {
                canvas.drawArc(arcRect, 135, arcAngle, false, paint);
            } else if (arcAngle != 0){
                // 起始角度为 ARC_ANGLE - arcAngle + 135，进度从圆弧末端开始绘制
                canvas.drawArc(arcRect, ARC_ANGLE - arcAngle + 135, arcAngle, false, paint);
            }
        } else {
            // 使用默认背景色
            paint.setColor(getResources().getColor(defaultColor));
            canvas.drawArc(arcRect, 135, ARC_ANGLE, false, paint);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The -1 sentinel only hides progress and redraws. It skips super.setProgress, so the
        // stored progress keeps its old value and the listener is not called.
        if (progress == -1) {
            showProgress = false;
            invalidate();
        } else {
            showProgress = true;
            super.setProgress(progress);
            if (progressListener != null) {
                // The listener receives the argument exactly as it was passed in.
                progressListener.onProgressChanged(progress);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is inset by strokeWidth so the stroke, which is centred on the path, is not
        // clipped at the left and top edges. w and h are ignored: with viewSize 96 px and a 12 px
        // stroke, the box spans 12 to 180 on both axes.
        arcRect = new RectF(strokeWidth, strokeWidth, viewSize * 2 - strokeWidth, viewSize * 2 - strokeWidth);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        /**
         * 进度改变时回调
         * @param progress 新的进度
         */
        void onProgressChanged(int progress);
    }
}
