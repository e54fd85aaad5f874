/*
 * Draws a vertical strip of index labels in equal slots and reports which label the finger is
 * over. Each slot is 0.8/27 of the view height, whatever the label count, and topOffset centres
 * the block of labels vertically. Touch down or move maps the finger's Y to a slot, shows that
 * label in an optional external TextView and notifies the listener; up or cancel clears the
 * pressed background and hides the TextView.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.lib_common_util.utils.Utils;

/**
 * 定义一个自定义的控件
 * 实现外部控制内部的效果，实现通过手指滑动来选择控件的字母，以及显示与隐藏
 */

public class IndexBar extends View {
    private OnIndexChangedListener onIndexChangedListener;
    /**
     * Starts empty, so drawing and touch handling do nothing until labels are set. Any array
     * passed in must be non-null.
     */
    public String[] indexs = new String[0];
    private Paint paint;
    private TextView selectedIndexTextView;
    private int viewWidth;
    private int viewHeight;
    private float itemHeight;
    private float topOffset;
    /**
     * ARGB colour ints; the pressed background is mostly transparent.
     */
    private final static int INDEX_TEXT_COLOR = 0XFF007AFF;
    private final static int NORMAL_BACKGROUND = Color.TRANSPARENT;
    private final static int PRESSED_BACKGROUND = 0X11000000;

    public IndexBar(Context context) {
        super(context);
        initPaint();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(INDEX_TEXT_COLOR);
        paint.setTextSize(Utils.dipToPx(getContext(),15f));
        paint.setAntiAlias(true);
    }


    public void setIndexs(String[] indexs) {
        this.indexs = indexs;
        // Uses the current itemHeight, so before the first size change both heights are 0 and the
        // offset stays 0 until onSizeChanged recomputes it.
        topOffset = (viewHeight - itemHeight * indexs.length) / 2;
        invalidate();
        requestLayout();
    }

    //逐个绘制
    @Override
    protected void onDraw(Canvas canvas) {
        if (indexs.length > 0){
            for (int i = 0; i < indexs.length; i++) {
                String text = indexs[i];
                // x centres the glyph bounds in the strip. The y baseline is placed at the slot's
                // middle plus half the text height, so the glyphs sit centred in the slot.
                canvas.drawText(text,viewWidth / 2 - measureTextWidth(text) / 2,
                        itemHeight / 2 + measureTextHeight(text) / 2 + itemHeight * i + topOffset, paint);
            }
        }
    }

    //测量字符串的宽度
    public float measureTextWidth(String text){
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(),bounds);
        return bounds.width();
    }

    //测量字符串的高度
    public float measureTextHeight(String text){
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(),bounds);
        return bounds.height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 1350 px height gives itemHeight 40. With 27 labels the block is 1080 px tall,
        // so topOffset is 135.
        itemHeight = viewHeight * 0.8f / 27;
        topOffset = (viewHeight - itemHeight * indexs.length)/2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundColor(NORMAL_BACKGROUND);
                if (selectedIndexTextView != null) selectedIndexTextView.setVisibility(GONE);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(PRESSED_BACKGROUND);
                // The int cast truncates toward zero, so a Y up to one slot above the first label
                // also yields index 0. Anything else outside the range is ignored.
                int index = (int) ((event.getY() - topOffset) / itemHeight);
                if (index >= 0 && index < indexs.length){
                    if (selectedIndexTextView != null){
                        selectedIndexTextView.setVisibility(VISIBLE);
                        selectedIndexTextView.setText(indexs[index]);
                    }
                    if (onIndexChangedListener != null){
                        // Fires on every down and move inside a valid slot, including repeats of
                        // the same label.
                        onIndexChangedListener.onIndexChanged(indexs[index]);
                    }
                }
                break;
        }
        // Touches are always consumed, so the whole gesture stays with this view.
        return true;
    }

    /**
     * 该回调是在index改变了进行调用
     */
    public interface OnIndexChangedListener{
        void onIndexChanged(String index);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    public void setSelectedIndexTextView(TextView selectedIndexTextView) {
        this.selectedIndexTextView = selectedIndexTextView;
    }

}
