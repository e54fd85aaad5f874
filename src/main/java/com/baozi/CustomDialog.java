package com.baozi;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.baozi.frame.R;
import com.example.lib_common_util.utils.Utils;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Defaults: bottom gravity, full screen width, cancelable and cancelled on outside touch.
     */
    public static class Builder {
        // dialog style
        private int styleRes = -1;

        // dialog content view
        private int layoutRes = -1;

        private Context context;

        // dialog window gravity
        private int gravity;

        // dialog window animation resource
        private int animationStyle;

        // cancel on touch outside
        private boolean cancelOnTouchOutside;

        // dialog cancelable
        private boolean cancelable;

        // dialog width ratio
        private float widthRatio;

        /**
         * A null context fails here rather than later in create().
         */
        public Builder(Context context) {
            if (context == null) throw new NullPointerException();

            this.context = context;
            styleRes = R.style.dialog_no_bg_tran;
            layoutRes = R.layout.view_user_info;
            cancelOnTouchOutside = true;
            gravity = Gravity.BOTTOM;
            cancelable = true;
            widthRatio = 1f;
        }

        /**
         * CustomDialog style
         *
         * @param styleRes style of CustomDialog
         */
        public Builder style(@StyleRes int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        /**
         * dialog内容
         *
         * @param layoutRes dialog view content
         */
        public Builder layout(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * set whether it is cancelable when touch on the outside CustomDialog area
         *
         * @param cancelOnTouchOutside cancel on touch outside
         */
        public Builder cancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /**
         * set animation style of CustomDialog appear and disappear
         *
         * @param animationStyle set window transition animation
         */
        public Builder animationStyle(@StyleRes int animationStyle) {
            // Zero, the default, leaves the theme's window animation in place.
            this.animationStyle = animationStyle;
            return this;
        }


        /**
         * set gravity of CustomDialog ,you can set it Gravity#BOTTOM etc.
         *
         * @param gravity gravity of CustomDialog show
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * set whether CustomDialog is cancelable
         *
         * @param cancelable cancelable
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置dialog的宽度占总屏幕的比率
         *
         * @param widthRatio widthRatio
         * @return this builder
         */
        public Builder widthRatio(float widthRatio) {
            // Multiplied by screen width in create(), e.g. 0.8 on a 1080 pixel screen gives 864
            // pixels; values above 1 exceed the screen.
            this.widthRatio = widthRatio;
            return this;

        }

        /**
         * Each call builds a new dialog from the current settings; the builder can be reused.
         */
        public CustomDialog create() {
            CustomDialog customDialog = new CustomDialog(context, styleRes);
            // Content is set first so the window exists before its attributes are changed below.
            customDialog.setContentView(layoutRes);
            customDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            Window window = customDialog.getWindow();
            window.setGravity(gravity);

            WindowManager.LayoutParams params = window.getAttributes();
            window.setWindowAnimations(animationStyle);
            int screenWidth = Utils.getScreenWidth(context);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The cast truncates toward zero, e.g. 1080 × 0.75 = 810.
            lp.width = (int) (screenWidth * widthRatio);
            window.setAttributes(lp);
            customDialog.setCancelable(cancelable);
            return customDialog;
        }
    }
}
