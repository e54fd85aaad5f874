/*
 * Builds one labelled form field in code, as a vertical stack: a title hidden when empty, a value
 * view and a red error line that starts hidden. Its XML attributes decide whether the field is
 * required and whether the value view is an EditText or a plain TextView. validate checks the
 * trimmed value against the required flag and shows or hides the error. Any change to the value
 * hides the error, so it stays up only until the user edits.
 */
package com.talratra.library.resource.widget.address;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talratra.library.resource.R;

/**
 * One field of the address form: a title, the value and, under it, an error message. An
 * editable item takes typed input; a read-only one shows a value that the screen picks elsewhere
 * (country, state, city) and passes its taps to its own click listener. Attributes: the
 * title, hint, whether the field is required, whether it is editable, and android:inputType.
 */
public class LinearLayoutAddressItem extends LinearLayout {

    /**
     * An EditText when the item is editable, otherwise a TextView. Both are used through the
     * TextView API.
     */
    private final TextView valueView;
    private final TextView errorView;
    private final boolean required;

    public LinearLayoutAddressItem(Context context) {
        this(context, null);
    }

    public LinearLayoutAddressItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutAddressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The attribute defaults are: not required, editable, and plain text input.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutAddressItem);
        String title = array.getString(R.styleable.LinearLayoutAddressItem_addressItemTitle);
        String hint = array.getString(R.styleable.LinearLayoutAddressItem_addressItemHint);
        required = array.getBoolean(R.styleable.LinearLayoutAddressItem_addressItemRequired, false);
        boolean editable = array.getBoolean(R.styleable.LinearLayoutAddressItem_addressItemEditable, true);
        int inputType = array.getInt(R.styleable.LinearLayoutAddressItem_android_inputType, InputType.TYPE_CLASS_TEXT);
        array.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        addView(titleView);

        if (editable) {
            // The input type only matters here. A read-only item ignores android:inputType.
            valueView = new EditText(context);
            valueView.setInputType(inputType);
        } else {
            valueView = new TextView(context);
            // A read-only value gets a 16sp text size, while the EditText keeps its own default.
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        valueView.setHint(hint);
        // The watcher sits on both kinds of value view, so setValueText on a read-only item also
        // clears a shown error.
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed value is checked again on save; until then the old error is stale.
                hideError();
            }
        });
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    /**
     * The value with surrounding blanks removed; empty, never null, when there is none.
     */
    public String getValueText() {
        // Trimming makes a value of only blanks, such as "   ", count as empty in validate.
        return valueView.getText().toString().trim();
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    /**
     * Limits the value to maxLength characters.
     */
    public void setLimitEditView(int maxLength) {
        // This replaces every filter already set on the value view with the single length filter.
        valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Checks that a required item has a value, showing the "required" message when it has none.
     */
    public boolean validate() {
        // An item that is not required always passes, even when empty. A passing check also hides
        // any earlier error, such as one set through showError.
        if (required && getValueText().isEmpty()) {
            showError(R.string.address_item_required);
            return false;
        }
        hideError();
        return true;
    }

    /**
     * Shows any message the caller gives, not only the "required" one. It stays until the value
     * changes, validate passes, or reset is called.
     */
    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }

    public void showError(@StringRes int messageRes) {
        showError(getContext().getString(messageRes));
    }

    /**
     * Clears the value and any error.
     */
    public void reset() {
        // A null text makes the value empty, which the watcher also treats as a change.
        valueView.setText(null);
        hideError();
    }

    private void hideError() {
        errorView.setVisibility(GONE);
    }
}
