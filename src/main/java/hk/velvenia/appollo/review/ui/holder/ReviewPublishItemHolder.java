/*
 * Edit row for writing one review: SKU name, an editable star rating and a text field inside a
 * counted text area. The holder acts as its own rating, touch, text and focus listener, and writes
 * the star count, the trimmed text and a status string back into the bound CommentDtos. That
 * status is "overflow", "tooshort" or "legal". A row whose position matches the data's warning
 * position is highlighted and focused on bind. Touch handling lets a scrollable text field scroll
 * inside the list.
 */
package hk.velvenia.appollo.review.ui.holder;

import android.content.Context;
import android.support.design.widget.TextArea;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib_common_util.widget.emoji.EmojiFilter;
import com.example.lib_common_util.widget.ratingbar.BaseRatingBar;
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.review.bean.CommentDtos;
import hk.velvenia.appollo.review.contract.ReviewPublishContract;

public class ReviewPublishItemHolder extends BaseMvpHolder<CommentDtos> implements ReviewPublishContract.Holder {

    private final TextInputEditText contentInput;
    private final TextArea contentArea;
    /**
     * Above 550 characters the counter text uses the red appearance, while still under the limit.
     */
    private static final int WARN_LENGTH = 550;
    /**
     * Counter maximum; text longer than this is marked overflow.
     */
    private static final int MAX_LENGTH = 600;


    public ReviewPublishItemHolder(Context context, View view) {
        super(context, view);
        this.contentInput = (TextInputEditText) view.findViewById(R.id.tv_publish_content);
        this.contentArea = (TextArea) view.findViewById(R.id.ta_publish_content);
    }

    @Override
    public void bindData(int position, CommentDtos data) {
        super.bindData(position, data);

        // this.data is the item just stored by super.bindData.
        setTextValue(R.id.tv_publish_sku, this.data.getSkuName());
        ScaleRatingBar ratingBar = getRatingBar(R.id.rb_publish_rating);
        ratingBar.setRatingWithNoAnimation(this.data.getStar());
        ratingBar.setOnRatingChangeListener(this);
        contentInput.setText(this.data.getContent());
        contentInput.setOnTouchListener(this);
        contentInput.addTextChangedListener(this);
        contentInput.setOnFocusChangeListener(this);
        contentInput.setFilters(new InputFilter[]{new EmojiFilter()});
        // The warning position is a string compared with the position as text, e.g. "3" matches
        // position 3.
        boolean isWarn = TextUtils.equals(this.data.getWarnPos(), position + "");
        contentInput.setBackgroundResource(isWarn?R.drawable.shape_text_area:R.color.white);
        if(isWarn){
            // The flagged row takes focus with the cursor at the end of the text.
            contentInput.requestFocus();
            contentInput.setSelection(contentInput.getText().length());
        }
        contentArea.setCounterMaxLength(MAX_LENGTH);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only while the text can scroll: on press the parent is told not to intercept, so the
        // drag scrolls the text rather than the list, and on release interception is allowed
        // again.
        if (view.getId() == R.id.tv_publish_content) {
            if (validateContent(contentInput)) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        contentInput.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        contentInput.getParent().requestDisallowInterceptTouchEvent(false);
                        view.performClick();
                        break;
                    default:
                        break;
                }
            }
        }
        // Returning false leaves normal touch handling, such as cursor placement, in place.
        return false;
    }

    @Override
    public void onRatingChanged(BaseRatingBar ratingBar, float rating) {
        // Half-star ratings are truncated, e.g. 3.5 stores 3.
        data.setStar((int) rating);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The stored content is trimmed, while the length checks in onTextChanged count untrimmed
        // text.
        data.setContent(contentInput.getEditableText().toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

    }

    /**
     * Checks run in order: over the counter maximum gives "overflow", else fewer than 6
     * non-blank-edge characters gives "tooshort", else "legal". For example "  abc  " has length 7
     * but trims to 3, so it is too short.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        int length = charSequence.toString().length();
        int trimLength = charSequence.toString().trim().length();
        if (length > contentArea.getCounterMaxLength()) {
            contentArea.setError(context.getString(R.string.review_out_of_limit));
            contentArea.setErrorEnabled(true);
            contentInput.setBackgroundResource(R.color.white);
            data.setStatus("overflow");
        } else if (trimLength < 6){
            contentArea.setError(context.getString(R.string.review_too_short));
            contentArea.setErrorEnabled(true);
            data.setStatus("tooshort");
        }else {
            contentArea.setErrorEnabled(false);
            contentInput.setBackgroundResource(R.color.white);
            data.setStatus("legal");
            try {
                // Takes the last child of the text area's last child as the counter label; a
                // different layout throws, and the exception is printed instead of crashing.
                LinearLayout linearLayout = (LinearLayout) contentArea.getChildAt(contentArea.getChildCount() - 1);
                AppCompatTextView textView = (AppCompatTextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                textView.setTextAppearance(context, length > WARN_LENGTH?R.style.textAppearanceRed:R.style.textAppearanceNormal);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean isFoceused) {
        // Uses the untrimmed length, so whitespace counts toward the 6-character check here.
        int length = contentInput.getEditableText().toString().length();
        if (isFoceused) {
            if (length < 6) {
                contentArea.setError(context.getString(R.string.review_too_short));
                contentArea.setErrorEnabled(true);
            }
            // The hint is cleared while focused and restored on blur.
            contentInput.setHint("");
        } else {
            contentInput.setBackgroundResource(R.color.white);
            contentInput.setHint(context.getString(R.string.review_empty_hint));
            // Leaving an empty field clears any error; a non-empty short text keeps its error.
            if (length == 0) {
                contentArea.setErrorEnabled(false);
            }
        }
    }

    // 输入框内容可以上下滚动时返回 true
    @Override
    public boolean validateContent(TextInputEditText editText) {
        int offset = editText.getScrollY();
        // range is the text layout height minus the visible inner height. For example, layout 500
        // and view 300 with padding 20 and 20 gives an inner height of 260 and a range of 240, so
        // offset 0 returns true because 0 < 239. Short text gives a negative range, and offset 0
        // then returns false.
        int range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return ((range != 0) && ((offset > 0) || (offset < (range - 1))));
    }

    @Override
    public ScaleRatingBar getRatingBar(int resid) {
        return (ScaleRatingBar) findChildView(resid);
    }
}
