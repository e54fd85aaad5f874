/*
 * A text view that keeps a checked flag and exposes it as the platform state_checked drawable
 * state, so selector backgrounds and colors can react to it. setChecked and toggle change the flag
 * and call refreshDrawableState, which calls back into onCreateDrawableState to merge the extra
 * state.
 */
package com.example.lib_common_util.widget.text;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * 可选中的TextView，选中时在Drawable状态中加入checked
 */

public class TagTextView extends AppCompatTextView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is reserved so mergeDrawableStates has room for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }



    @Override
    public void setChecked(boolean checked) {
        // Drawable state is rebuilt only when the flag actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }


    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
