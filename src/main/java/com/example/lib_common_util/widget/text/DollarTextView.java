/*
 * A text view that adds no behaviour beyond AppCompatTextView; both shorter constructors chain to
 * the three-argument one.
 */
package com.example.lib_common_util.widget.text;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * $ 文字
 */

public class DollarTextView extends AppCompatTextView {

    public DollarTextView(Context context) {
        this(context, null);
    }

    public DollarTextView(Context context, @Nullable AttributeSet attrs) {
        // Passing textViewStyle as the default style gives inflated instances the theme's normal
        // TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DollarTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
