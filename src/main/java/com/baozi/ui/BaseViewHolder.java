/*
 * A base RecyclerView holder that gives subclasses empty bind hooks to override, plus helpers that
 * animate a view's height or rotation for collapse and expand effects. Height animations write
 * each animated int into the view's layout params. animateShow makes the view visible when the
 * animation starts, so the growth is seen. animateHide sets the view GONE only when it ends, so
 * the shrink stays visible first.
 */
package com.baozi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, Context context) {
        this(itemView);
        this.context = context;
    }

    public void onPosition(int position) {

    }

    public void bindItems(int position, List<T> datas) {

    }

    public void bindData(int position, T data) {

    }

    public void bindData(T data) {

    }

    //属性动画，做收起展开时的动画效果
    protected void animateShow(final View view, int start, int end) {
        ValueAnimator valueAnimator = createHeightAnimator(view, start, end);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }

    protected void animateHide(final View view, int start, int end) {
        ValueAnimator valueAnimator = createHeightAnimator(view, start, end);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding waits until the end, so a view collapsed to a height of 0 is then removed
                // from layout.
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Assumes the view already has layout params; the new height takes effect once they are set
     * back on the view.
     */
    protected void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // Animates whole pixels, for example from 0 to 300 for an expanding panel, and writes each
        // step through setViewHeight.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(valueAnimator -> {

            if (view == null) return;
            int value = (int) valueAnimator.getAnimatedValue();
            setViewHeight(view, value);
        });
        return animator;
    }

    /**
     * Values are degrees, so going from 0 to 180 turns the view half a turn, such as an expand
     * arrow.
     */
    protected void animateRotation(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {

            if (view == null) return;
            int value = (int) animation.getAnimatedValue();
            view.setRotation(value);
        });
        animator.start();
    }
}
