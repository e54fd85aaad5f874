/*
 * Centres a left compound drawable and the text as one group by shifting the whole canvas.
 * onLayout adds the drawable's intrinsic width, the drawable padding and the measured text width,
 * and onDraw translates by half of the remaining width. The drawables are read once, in the
 * constructors.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图片与文字整体水平居中显示的TextView
 */
public class ImageCenterTextView extends AppCompatTextView {

    private Drawable[] compoundDrawables;
    private float contentWidth;

    public ImageCenterTextView(Context context) {
        super(context);
        initCompoundDrawables();
    }

    public ImageCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCompoundDrawables();
    }

    public ImageCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCompoundDrawables();
    }

    private void initCompoundDrawables(){
        compoundDrawables = getCompoundDrawables();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (compoundDrawables != null){
            // Slot 0 is the left drawable. It may be null, in which case it contributes 0 width.
            Drawable startDrawable = compoundDrawables[0];
            float textWidth = getPaint().measureText(getText().toString());
            int paddingWidth = getCompoundDrawablePadding();
            float drawableWidth = startDrawable != null ? startDrawable.getIntrinsicWidth() : 0;
            // The padding is always included, even when there is no drawable.
            contentWidth = drawableWidth + (paddingWidth + textWidth);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300 px view with 180 px of content shifts everything right by 60 px. Before
        // the first layout contentWidth is 0, so the shift is half the view width.
        canvas.translate((getWidth() - contentWidth) / 2, 0);
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Skips setting the same text again to avoid an extra layout; null text clears the view.
        if (text == null || !text.equals(getText()))
            super.setText(text, type);
        else
            return;
        // A new layout pass makes onLayout recompute contentWidth for the new text.
        requestLayout();
    }
}
