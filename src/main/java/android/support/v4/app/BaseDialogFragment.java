/*
 * A DialogFragment base that gives the dialog a frameless style, inflates the layout id a subclass
 * returns, hands the view to initView, and then passes the arguments to loadData once the activity
 * is created. setDialogStyle must be called before onCreate, and setWindowAnimationsStyle before
 * onCreateView, or they have no effect. The size, gravity and cancel helpers only work once the
 * dialog exists. The show overloads skip when the dialog is already showing, remove any fragment
 * with the same tag, and add this one with commits that tolerate state loss.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talratra.library.resource.R;

/**
 * Base DialogFragment with a default style and helpers for size, gravity and showing.
 * <p/>
 * use {@link #setDialogStyle(int)} to set style, use
 * {@link #setWindowAnimationsStyle(int)} to set animation.
 */

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mAppContext;
    protected String TAG = getClass().getSimpleName();

    private int mDialogStyle;
    private int mWindowAnimationStyle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mAppContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero means no style was set, so the library's default dialog style is used.
        if (mDialogStyle == 0) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.default_dialog_style);
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, mDialogStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Zero leaves the theme's window animation in place.
        if (mWindowAnimationStyle != 0) {
            getDialog().getWindow().setWindowAnimations(mWindowAnimationStyle);
        }
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null when no arguments were set, so loadData overrides must handle a
        // null bundle.
        loadData(getArguments());
    }

    protected void loadData(Bundle bundle) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    protected void setDialogStyle(int dialogStyle) {
        this.mDialogStyle = dialogStyle;
    }

    protected void setWindowAnimationsStyle(int animationStyle) {
        this.mWindowAnimationStyle = animationStyle;
    }

    /**
     * The width is in pixels or a LayoutParams constant, and the height stays WRAP_CONTENT.
     */
    public void setDialogWidth(int width) {
        setDialogWidthAndHeight(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogHeight(int height) {
        setDialogWidthAndHeight(WindowManager.LayoutParams.WRAP_CONTENT, height);
    }

    protected void setDialogWidthAndHeight(int width, int height) {
        Dialog dialog = getDialog();
        // If this is called before the dialog or its window exists, it silently does nothing.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * @see android.view.Gravity#CENTER
     * @see android.view.Gravity#CENTER_HORIZONTAL
     * @see android.view.Gravity#CENTER_VERTICAL
     * @see android.view.Gravity#TOP
     * @see android.view.Gravity#BOTTOM
     * @see android.view.Gravity#LEFT
     * @see android.view.Gravity#RIGHT
     */
    public void setGravity(int gravity) {
        // If this is called before the dialog is created, nothing is stored, so the gravity must
        // be set again later.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams wmlp = window.getAttributes();
                wmlp.gravity = gravity;
                window.setAttributes(wmlp);
            }
        }
    }

    protected void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    protected boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show(AppCompatActivity activity) {
        show(activity, TAG);
    }

    public void show(AppCompatActivity activity, String tag) {
        // This stops the same instance from being added twice while its dialog is visible.
        if (activity == null || isShowing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        // An earlier fragment with the same tag is removed in its own commit before this one is
        // added, so two dialogs never share a tag.
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
        show(fm, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // see DialogFragment#show(FragmentManager fragmentManager, String tag)
        mDismissed = false;
        // These fields mirror what DialogFragment.show sets, but commitAllowingStateLoss lets a
        // show after onSaveInstanceState go through without throwing, at the cost of the
        // transaction possibly not surviving a state restore.
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
