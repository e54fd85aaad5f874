// Stand-in for RollViewPager (com.jude:rollviewpager), written for this project; it holds only
// the members the app calls.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import com.jude.rollviewpager.HintView;

/** A row of round dots: the current page's dot in the focus colour, the others in the normal one. */
public class ColorPointHintView extends View implements HintView {

    private final int focusColor;
    private final int normalColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;
    private final int verticalPadding;
    private int length;
    private int current;
    private int gravity = Gravity.CENTER;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 8 * density;
        verticalPadding = Math.round(8 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = Math.max(0, length);
        this.gravity = gravity;
        if (current >= this.length) {
            current = 0;
        }
        invalidate();
    }

    @Override
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(2 * dotRadius) + 2 * verticalPadding;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (length <= 0) {
            return;
        }
        float step = 2 * dotRadius + dotGap;
        float rowWidth = length * step - dotGap;
        float left;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
            left = dotGap;
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            left = getWidth() - dotGap - rowWidth;
        } else {
            left = (getWidth() - rowWidth) / 2f;
        }
        float cy = getHeight() / 2f;
        for (int i = 0; i < length; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(left + dotRadius + i * step, cy, dotRadius, paint);
        }
    }
}
