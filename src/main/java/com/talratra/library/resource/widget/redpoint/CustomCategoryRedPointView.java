/*
 * A red point view whose content host stretches to the parent's width and wraps its height, and
 * which picks its message by put place content across all module types. The first match in the
 * list given through setMessages is shown, and a non-empty list with no match hides both
 * indicators.
 */
package com.talratra.library.resource.widget.redpoint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.helper.NullCheckHelper;

/**
 * 自定义显示内容
 */
public class CustomCategoryRedPointView extends RedPointView {

    public CustomCategoryRedPointView(@NonNull Context context) {
        super(context);
    }

    public CustomCategoryRedPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCategoryRedPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addContent(View view) {
        // The container is resized before the child is added, so the added view lays out at full
        // width. This runs on every addContent call.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
        super.addContent(view);

    }

    public void showByPutPlaceContent(String putPlaceContent) {
        // With no messages the indicators are left as they were.
        if (NullCheckHelper.isListNotEmpty(messages)) {
            for (BasicMessage message : messages) {
                if (TextUtils.equals(message.getPutPlaceContent(), putPlaceContent)) {
                    showMessage(message);
                    return;
                }
            }
            // Reached only when no message's put place content matched, so both indicators are
            // cleared.
            super.showMessage(null);
        }
    }
}
