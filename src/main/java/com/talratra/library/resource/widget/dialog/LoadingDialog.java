/*
 * A full-screen modal loading overlay. The constructor puts the loading layout into the themed
 * dialog, stops outside touches from closing it, and stretches the window to fill the screen. The
 * show and dismiss overrides are guarded, so repeated or unmatched calls do nothing.
 */
package com.talratra.library.resource.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.talratra.library.resource.R;

/**
 * 加载时的遮罩层dialog
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog_no_bg_tran);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_loading_net);
        setCanceledOnTouchOutside(false);
        setUpWindow();
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.alpha = 0.3f;
        // MATCH_PARENT in both directions makes the overlay cover the whole screen rather than
        // wrap the loading content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // A second show while already visible is skipped, so callers can show the overlay without
        // tracking its state.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }

    }
}
