/*
 * Lets the first child of a NestedScrollView be dragged past the top or bottom edge, then slides
 * it back. onFinishInflate captures the child, and onLayout records its rest rectangle.
 * dispatchTouchEvent then shifts the child by 0.4 of the finger travel when the touch-down
 * position allowed pulling, and still forwards the event to normal scrolling. Lifting the finger
 * or moving outside the view's vertical bounds restores the rest rectangle.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 类ScrollView的复合式View
 * 支持滚动到顶、滚动到底回弹
 */
public class BounceScrollView extends NestedScrollView {
    private static final String TAG = "ReboundScrollView";

    // 移动因子, 手指移动距离*DRAG_FACTOR=View实际移动距离
    private static final float DRAG_FACTOR = 0.4f;
    // 回弹动画时长
    private static final int ANIMATION_DURATION = 300;
    // 在滑动过程中是否进行了移动
    private boolean isMoved = false;
    // 子View
    private View contentView;
    // ContentView原始尺寸
    private Rect originalRect = new Rect();
    // 手指按下时纵坐标
    private float downY;
    // 按住时，是否可以下拉，只记录按住时的状态，在滑动过程中不做变化
    private boolean canPullDownAtStart = false;
    // 按住时，是否可以上拉，只记录按住时的状态，在滑动过程中不做变化
    private boolean canPullUpAtStart = false;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. With no child, every touch goes straight to normal
        // scrolling.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Drag offsets are applied relative to this rectangle, so it is refreshed after every
        // layout pass.
        if (contentView != null) {
            // 保存原始View的尺寸信息
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        //手指移出ScrollView以外，复位
        boolean moveOut = ev.getY() >= getHeight() || ev.getY() <= 0;
        // An event at or past the top or bottom edge is consumed without reaching super, so normal
        // scrolling sees no further events while the finger stays outside.
        if (moveOut) {
            if (isMoved) {
                resetPosition();
            }
            return true;
        }

        switch (ev.getAction()) {
            // The pull flags are frozen at touch-down, so scrolling during the drag does not
            // change which direction may bounce.
            case MotionEvent.ACTION_DOWN:
                //按住时，保存是否能上下拉动
                canPullDownAtStart = canPullDown();
                canPullUpAtStart = canPullUp();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                resetPosition(); // 松手时，复位
                break;
            // If no edge was reachable at touch-down, each move re-baselines downY and re-checks
            // the flags. The drag offset then counts from the moment an edge became reachable, not
            // from the original touch.
            case MotionEvent.ACTION_MOVE:
                // 按住时既不能下拉也不能上拉，重新记录起始状态
                if (!canPullDownAtStart && !canPullUpAtStart) {
                    // 重置
                    downY = ev.getY();
                    canPullDownAtStart = canPullDown();
                    canPullUpAtStart = canPullUp();
                    break;
                }
                int deltaY = (int) (ev.getY() - downY);
                // A drag counts only toward an edge that was reachable at touch-down. When the
                // content fits entirely, both flags are true and a drag in either direction
                // counts.
                boolean moving = (canPullDownAtStart && deltaY > 0) || (canPullUpAtStart && deltaY < 0)
                        || (canPullDownAtStart && canPullUpAtStart);
                if (moving) {
                    // Example: 100 px of finger travel moves the content 40 px. The int cast
                    // truncates toward zero.
                    int offsetY = (int) (deltaY * DRAG_FACTOR);//实际拖动距离

                    // 拖动效果
                    contentView.layout(originalRect.left, originalRect.top + offsetY,
                            originalRect.right, offsetY + originalRect.bottom);
                    // Marks that the child is displaced, so resetPosition knows it has something
                    // to undo.
                    isMoved = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 回弹动画
     */
    private void resetPosition() {
        if (isMoved) {
            // 让内容平滑回弹到原始位置
            TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
            // The animation's Y deltas are the dragged top and the rest top. Because the child is
            // laid out at rest straight afterward, the animation draws it shifted by those deltas,
            // so it slides from the dragged spot back to rest when the rest top is 0.
            anim.setDuration(ANIMATION_DURATION);
            contentView.startAnimation(anim);
            contentView.layout(originalRect.left, originalRect.top, originalRect.right,
                    originalRect.bottom);
            // 重置
            canPullDownAtStart = false;
            canPullUpAtStart = false;
            isMoved = false;
        }
    }

    /**
     * 判断是否滚动到顶部
     */
    private boolean canPullDown() {
        // True at scroll 0, or when the content is shorter than the viewport bottom measured in
        // content coordinates.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean canPullUp() {
        // Example: content 1000 px, view 800 px and scroll 200 gives 1000 <= 1000, so the view is
        // at the bottom. Short content that fits the view is also true.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
