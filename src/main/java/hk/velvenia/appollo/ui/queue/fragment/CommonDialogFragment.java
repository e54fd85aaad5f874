/*
 * Reusable centered dialog whose layout and outside-touch behaviour come from its arguments
 * Bundle. Arguments are read in onAttach, and the layout id goes through InspectHelper when the
 * base class asks for it. initView passes the inflated view to an optional inflate listener, which
 * callers use to fill in the layout. onStart sizes the window to its content and centers it, and
 * onDismiss forwards to an optional dismiss listener. The inflate listener only takes effect if it
 * is set before the view is created.
 */
package hk.velvenia.appollo.ui.queue.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.BaseDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.helper.InspectHelper;

public class CommonDialogFragment extends BaseDialogFragment {
    private int resourceId;

    /**
     * This stays true when the Bundle has no dismiss_outside key.
     */
    private boolean dismissOutside = true;

    private OnInflaterListener inflaterListener;
    private OnDialogDissmissListener dismissListener;

    public CommonDialogFragment() {
        setWindowAnimationsStyle(R.style.AnimCenter);
    }

    public static CommonDialogFragment newInstance() {
        return new CommonDialogFragment();
    }

    public static CommonDialogFragment newInstanceWithArgs(Bundle args) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadArguments();
    }

    /**
     * Keys that are absent from the Bundle leave the field defaults in place: resourceId stays 0
     * and dismissOutside stays true.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("resource_id")) {
                resourceId = args.getInt("resource_id");
            }

            if (args.containsKey("dismiss_outside")) {
                dismissOutside = args.getBoolean("dismiss_outside");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // resourceId is 0 here when the arguments had no resource_id key.
        return InspectHelper.requireLayoutRes(resourceId);
    }

    @Override
    protected void initView(View view) {
        // 点击弹窗外部是否关闭
        setCanceledOnTouchOutside(dismissOutside);

        if (inflaterListener != null) inflaterListener.onInflate(view);
    }

    /**
     * The generic return type lets callers assign the found view to any View subtype without a
     * cast; a wrong type fails at the assignment with a ClassCastException.
     */
    public <V extends View> V findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    @Override
    public void onStart() {
        // This runs on every start, so the wrap-content size and center gravity are applied again
        // each time the dialog becomes visible.
        super.onStart();
        // 布局属性
        applyDialogLayout();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base dismissal runs first, and only then does the optional listener get notified.
        if (dismissListener != null) dismissListener.onDialogDismissed();
    }


    private void applyDialogLayout() {
        // 宽高自适应内容
        setDialogWidthAndHeight(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // 居中显示
        setGravity(Gravity.CENTER);
    }


    public interface OnInflaterListener {
        void onInflate(View view);
    }

    public interface OnDialogDissmissListener {
        void onDialogDismissed();
    }

    public void setInflaterListener(OnInflaterListener inflaterListener) {
        this.inflaterListener = inflaterListener;
    }

    public void setDismissListener(OnDialogDissmissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
