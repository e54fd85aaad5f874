/*
 * A red point view that searches the messages given through setMessages for the first one with
 * module type 2 whose id map string equals the given value, and shows it. If the list has entries
 * but none match, both indicators are hidden.
 */
package com.talratra.library.resource.widget.redpoint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.helper.NullCheckHelper;

public class CategoryRedPointView extends RedPointView {

    public CategoryRedPointView(@NonNull Context context) {
        super(context);
    }

    public CategoryRedPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryRedPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void updateCounts(Integer descShopId, Integer servicesCount, Integer galleryImageCounts) {

    }

    public void showByIdMapStr(String idMapStr) {
        if (NullCheckHelper.isListNotEmpty(messages)) {
            for (BasicMessage message : messages) {
                // Only module type 2 messages are candidates. TextUtils.equals treats two nulls as
                // equal, so a null idMapStr matches a message whose id map string is also null.
                if (message.getModuleType() == 2) {
                    if (TextUtils.equals(message.getIdMapStr(), idMapStr)) {
                        showMessage(message);
                        return;
                    }
                }
            }
            // Reached only when no message matched, and showMessage(null) clears the dot and the
            // badge.
            super.showMessage(null);
        }
    }
}
