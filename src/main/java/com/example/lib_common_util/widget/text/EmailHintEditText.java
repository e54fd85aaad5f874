/*
 * An edit text that draws a completion suffix right after the typed text once the separator "@"
 * appears. On each change the watcher first recomputes hintString from the input in updateHint,
 * then afterTextChanged measures where the typed text ends. onDraw paints the suffix at that spot
 * in hintColor and passes the position to an optional listener. Candidate completions come from a
 * split XML attribute or from addHints, and a default hint covers the case where nothing follows
 * the separator yet.
 */
package com.example.lib_common_util.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.example.lib_common_util.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 邮箱自动补全提示
 */

public class EmailHintEditText extends AppCompatEditText {


    /**
     * Suffix color; falls back to the view's current hint text color when the attribute is absent.
     */
    private int hintColor;

    /**
     * Candidate completions in insertion order; in updateHint a later matching entry overrides an
     * earlier one.
     */
    private ArrayList<CharSequence> hintList = new ArrayList<>();
    /**
     * 默认的hintStr
     */
    private String defaultHint;

    /**
     * 提示开关
     */
    public boolean hintEnabled;

    /**
     * 当前要绘制的补全提示文字
     */
    private String hintString;


    /**
     * Suffix position, set in afterTextChanged from getDrawXY: x just past the typed text, y at
     * the text baseline.
     */
    private float hintX;
    private float hintY;
    /**
     * Created on first draw as a copy of the text paint, so it shares size and typeface but uses
     * hintColor.
     */
    private Paint hintPaint;

    private onDrawHintTextListener drawHintTextListener;

    /**
     * Called after the suffix is drawn, with its position and the current text length, for extra
     * decoration.
     */
    public interface onDrawHintTextListener {
        void drawHintText(Canvas canvas, float x, float y, int textLength);
    }

    public EmailHintEditText(Context context) {
        this(context, null);
    }

    public EmailHintEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public EmailHintEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmailHintEditText, defStyleAttr, 0);
        this.hintColor = ta.getColor(R.styleable.EmailHintEditText_hintColor, getCurrentHintTextColor());
        defaultHint = ta.getString(R.styleable.EmailHintEditText_hintDefault);
        String split = ta.getString(R.styleable.EmailHintEditText_hintSpiltChar);
        String hintsString = ta.getString(R.styleable.EmailHintEditText_hintStringList);

        // String.split treats the separator as a regular expression; with the default comma,
        // "qq.com,gmail.com" yields two hints.
        if (TextUtils.isEmpty(split)) split = ",";
        if (!TextUtils.isEmpty(hintsString)) {
            String[] hintStrings = hintsString.split(split);
            addHints(hintStrings);
        }
        ta.recycle();

        // Without this watcher hintString stays null and onDraw never draws a suffix.
        initTextWatcher();
    }

    public String getHintText() {
        return hintString == null ? "" : hintString;
    }

    /**
     * 获取hint
     */

    public CharSequence getHintAt(int position) {
        // An empty list yields an empty string instead of throwing, but an out-of-range position
        // on a non-empty list still throws.
        return hintList.isEmpty() ? "" : hintList.get(position);
    }

    /**
     * 添加hintLists
     *
     * @param hints 可以传入数组或者多个字符串
     */
    public void addHints(CharSequence... hints) {
        hintList.addAll(Arrays.asList(hints));
    }


    public void setDrawHintTextListener(onDrawHintTextListener drawHintTextListener) {
        this.drawHintTextListener = drawHintTextListener;
    }


    protected void initTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // onTextChanged runs before afterTextChanged, so the suffix text is known before
                // its position is measured.
                updateHint(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {


                float[] drawXY = getDrawXY();
                hintX = drawXY[0];
                hintY = drawXY[1];

            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // updateHint leaves hintString empty when no completion applies, so nothing extra is drawn
        // then.
        if (!TextUtils.isEmpty(hintString)) {

            if (hintPaint == null) {
                hintPaint = new Paint(getPaint());
                hintPaint.setColor(hintColor);
            }

            canvas.drawText(hintString, hintX, hintY, hintPaint);

            if (drawHintTextListener != null) {
                drawHintTextListener.drawHintText(canvas, hintX, hintY, getText().length());
            }
        } // end hintStr isEmpty


    }

    /**
     * 获取要绘制文字的位置
     *
     * @return 数组0: 为 绘制起始位置X,数组1 ：绘制的Y点
     */
    protected float[] getDrawXY() {

        String text = getText().toString();
        TextPaint paint = getPaint();
        // x is the text's advance width plus the glyph bounds' left offset and start padding; for
        // text measuring 40px, left 1 and padding 8, x is 49.
        float measureText = paint.measureText(text);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int textLeft = bounds.left;

        float drawX = textLeft + measureText + getPaddingStart();

        float baseline = getBaseline();

        float drawXY[] = new float[]{drawX, baseline};
        return drawXY;
    }

    /**
     * 分割正则
     */

    protected String getRegex() {
        // Used with split and replaceAll, so an override must be a valid regular expression.
        return "@";
    }

    /**
     * 更新 hint要显示的内容
     */
    protected void updateHint(String inputString) {

        // Cleared first so every early return leaves no stale suffix.
        hintString = "";
        String regex = getRegex();
        if (inputString.contains(regex)) {
            // Limit 2 splits only at the first separator: "a@b@c" gives "a" and "b@c".
            String[] words = inputString.split(regex, 2);

            // 如果在开头输入@，不出现提示
            if (TextUtils.isEmpty(words[0])) return;

            // Nothing typed after the separator: show the default hint, else the first list entry,
            // else an empty string.
            if (TextUtils.isEmpty(words[1])) {

                hintString = TextUtils.isEmpty(defaultHint) ? getHintAt(0).toString() : defaultHint;

            } else {


                String right = words[1];

                // Typing "tom@gm" against "gmail.com" matches and leaves the suffix "ail.com";
                // every entry is checked and the last match wins.
                for (CharSequence s : hintList) {

                    String hint = s.toString();

                    if (hint.startsWith(right)) {
                        // A separator inside a matching hint is removed before the typed part is
                        // cut off.
                        if (hint.contains(regex))
                            hint = hint.replaceAll(regex, "");

                        hintString = hint.substring(right.length());
                    }
                }


            }
        }

    }


}
