package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

/**
 * TextInputLayout that clears the color filter put on the EditText background
 * whenever the drawable state, the error or the counter changes.
 */
public class TextArea extends TextInputLayout {
    public TextArea(Context context) {
        this(context, null);
    }

    public TextArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextInputLayout#drawableStateChanged()导致EditText鉴于背景的颜色改变,而没有改变初始颜色。
     * 所以在TextInputLayout#drawableStateChanged()之后重新设置改变的初始颜色,以保证EditText外框颜色
     * 处于动态。
     */
    @Override
    protected void drawableStateChanged() {
        // The super call re-tints the EditText background for the new state, so the clear must run
        // after it or the tint would stay.
        super.drawableStateChanged();
        recoverEditTextBackGround();
    }

    // when we call error or clear error
    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        recoverEditTextBackGround();
    }

    // when we update counter index
    @Override
    void updateCounter(int length) {
        super.updateCounter(length);
        recoverEditTextBackGround();
    }

    // recover EditText background
    private void recoverEditTextBackGround() {
        // Can run before an EditText is attached, so a missing child is a no-op.
        if (getEditText() == null) return;
        // Mutating first, when allowed, keeps the cleared filter off a drawable shared with other
        // views.
        Drawable editTextBg = getEditText().getBackground();
        // background may be null
        if (editTextBg != null)
            DrawableCompat.clearColorFilter(android.support.v7.widget.DrawableUtils.canSafelyMutateDrawable(editTextBg) ?
                    editTextBg.mutate() : editTextBg);
    }
}
