/*
 * Holds one badge's state: its text or text resource, its colours, dot or text mode and hidden
 * flag. refresh pushes all of that onto a bound TextView. Every setter stores its value and then
 * calls refresh, which returns at once while no view is bound. Binding a view therefore applies
 * everything set so far. In dot mode, the view is shrunk to a fixed square and its own size is
 * remembered, so it can be put back for text mode.
 */
package com.talratra.library.resource.widget.bottom;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A badge drawn on a TextView: a count or a word ("new", "hot") on a round coloured background,
 * or a plain dot. The bottom navigation bar gives each tab's badge its view; elsewhere the caller
 * binds one with setTextView. State set before the view is bound is applied when it is.
 */
public class BadgeItem {

    /**
     * Converted with the screen density in refresh. At density 2.0 a dot is round(2.0 × 8) = 16 px
     * square.
     */
    private static final int DOT_SIZE_DP = 8;

    /**
     * Null until bound. Until then, refresh does nothing and show(true, …) runs onShown at once.
     */
    private TextView textView;
    private CharSequence text;
    /**
     * At most one of text and textResource is in use: each setText overload clears the other.
     */
    private int textResource;
    private int textColorResource;
    private int backgroundColorResource;
    /**
     * Only stored here. BottomNavigationBar reads it and hides the badge when its tab is selected.
     */
    private boolean hideOnSelect;
    private boolean hidden;
    /** Whether the badge shows as a dot rather than as its text. */
    private boolean dot;
    // The bound view's own size, put back when the badge leaves dot mode.
    private int viewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BadgeItem() {
        this(false);
    }

    /**
     * Package-private, so code in this package can create a badge that starts as a dot.
     */
    BadgeItem(boolean dot) {
        this.dot = dot;
    }

    public BadgeItem setTextView(TextView textView) {
        this.textView = textView;
        // Reading the size while in dot mode would save the dot's square instead of the view's
        // real size, so the badge would stay dot-sized after showText.
        if (textView != null && textView.getLayoutParams() != null && !dot) {
            viewWidth = textView.getLayoutParams().width;
            viewHeight = textView.getLayoutParams().height;
        }
        refresh();
        return this;
    }

    public BadgeItem setText(CharSequence text) {
        this.text = text;
        this.textResource = 0;
        refresh();
        return this;
    }

    public BadgeItem setText(@StringRes int textResource) {
        this.textResource = textResource;
        this.text = null;
        refresh();
        return this;
    }

    public BadgeItem setTextColorResource(@ColorRes int colorResource) {
        this.textColorResource = colorResource;
        refresh();
        return this;
    }

    public BadgeItem setBackgroundColorResource(@ColorRes int colorResource) {
        this.backgroundColorResource = colorResource;
        refresh();
        return this;
    }

    /**
     * Whether selecting the badge's tab hides the badge.
     */
    public BadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }

    boolean isHideOnSelect() {
        return hideOnSelect;
    }

    public boolean isHidden() {
        return hidden;
    }

    public BadgeItem show() {
        return show(false, null);
    }

    public BadgeItem show(boolean animate) {
        return show(animate, null);
    }

    /**
     * Shows the badge, growing it from nothing when animate is set, and runs onShown once it is
     * fully shown (at once without animation).
     */
    public BadgeItem show(boolean animate, Runnable onShown) {
        hidden = false;
        refresh();
        // Scaling starts from 0 so the badge grows to full size. onShown is attached as the end
        // action, so it runs only when the animation ends.
        if (animate && textView != null) {
            textView.setScaleX(0f);
            textView.setScaleY(0f);
            ViewPropertyAnimator animator = textView.animate().scaleX(1f).scaleY(1f);
            if (onShown != null) {
                animator.withEndAction(onShown);
            }
            animator.start();
        } else if (onShown != null) {
            // Without animation, or with no view bound, onShown runs at once.
            onShown.run();
        }
        return this;
    }

    public BadgeItem hide() {
        hidden = true;
        refresh();
        return this;
    }

    /** Shows the badge with its text. */
    public BadgeItem showText() {
        dot = false;
        return show();
    }

    /** Hides the badge if it is showing its text. */
    public BadgeItem hideText() {
        // In dot mode this does nothing, so hiding text never hides a dot; hideDot mirrors this.
        return dot ? this : hide();
    }

    /** Shows the badge as a dot, without text. */
    public BadgeItem showDot() {
        dot = true;
        return show();
    }

    /** Hides the badge if it is showing as a dot. */
    public BadgeItem hideDot() {
        return dot ? hide() : this;
    }

    /**
     * Applies the current text, colours, shape and visibility to the bound view.
     */
    public void refresh() {
        if (textView == null) {
            return;
        }
        // A text badge without text has nothing to show, so it stays out of sight until it gets
        // some (the cart badge before the first count, for one).
        boolean empty = !dot && textResource == 0 && (text == null || text.length() == 0);
        textView.setVisibility(hidden || empty ? View.GONE : View.VISIBLE);
        if (textColorResource != 0) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorResource));
        }
        // A fresh drawable on each refresh keeps the shape, radius and colour in line with the
        // current mode.
        GradientDrawable background = new GradientDrawable();
        background.setShape(dot ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // A large radius rounds the ends of a text badge whatever its size.
        background.setCornerRadius(textView.getResources().getDisplayMetrics().density * 50);
        // With colour resource 0 the drawable keeps no fill colour, and the text colour above
        // stays as it was.
        if (backgroundColorResource != 0) {
            background.setColor(ContextCompat.getColor(textView.getContext(), backgroundColorResource));
        }
        textView.setBackground(background);

        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (dot) {
            textView.setText(null);
            if (params != null) {
                // The dot size replaces the width and height only when the view has layout params.
                // A view that is not laid out yet keeps its size.
                int size = Math.round(textView.getResources().getDisplayMetrics().density * DOT_SIZE_DP);
                params.width = size;
                params.height = size;
                textView.setLayoutParams(params);
            }
        } else {
            if (textResource != 0) {
                textView.setText(textResource);
            } else {
                textView.setText(text);
            }
            // The saved size is written back only when it differs, so a plain text refresh does
            // not request a new layout each time.
            if (params != null && (params.width != viewWidth || params.height != viewHeight)) {
                params.width = viewWidth;
                params.height = viewHeight;
                textView.setLayoutParams(params);
            }
        }
    }
}
