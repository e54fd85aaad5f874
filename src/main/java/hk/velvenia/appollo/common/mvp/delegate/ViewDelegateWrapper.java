/*
 * Adds typed data updates and UI helpers on top of ViewDelegate. The helpers are a cached confirm
 * dialog whose buttons call overridable handlers, casting view lookups, an enter animation, and an
 * alpha fade that also sets visibility. Empty hooks for actions, refresh state, dialogs and
 * activity results let containers call any delegate without knowing its subclass.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.baozi.mvp.view.UIView;

import hk.velvenia.appollo.order.R;

public abstract class ViewDelegateWrapper<U extends UIView, T> extends ViewDelegate<U> {

    private final static int DURATION_ANIMATIONS_ALPHA = 200;
    /**
     * Set per instance from the runtime class, so each subclass gets its own name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Created on first use by getAlertDialog and kept for the delegate's lifetime; dismissing it
     * does not clear the field.
     */
    private AlertDialog mDialog;


    protected ViewDelegateWrapper(U view) {
        super(view);
    }


    public void updateWidget(T data) {
    }


    @Override
    public void updateWidget() {
    }


    public void onViewDelegateAction(int actionId, Object... args) {

    }


    protected void loadAnimation(@IdRes int viewId) {

        // Zero means there is no view to animate.
        if (viewId != 0) {

            View view = findView(viewId);
            view.startAnimation(AnimationUtils.loadAnimation(getUIView().getContext(), R.anim.anim_card_item_enter));
        }
    }

    // use in fragment/activity where has a refresh view
    public void setRefreshing(boolean refreshing) {

    }

    protected AlertDialog getAlertDialog(int resTitle, int cancel, int confirm) {

        // Only the first call builds and shows the dialog; later calls return the same one without
        // showing it again, even when given other resource ids.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getUIView().getContext())
                    .setMessage(resTitle)
                    .setNegativeButton(cancel, (dialog, which) -> handleDialogCancel())
                    .setPositiveButton(confirm, (dialog, which) -> handleDialogConfirm())
                    .show();


            // getButton needs a created dialog, which show() has already made; for languages other
            // than English, both buttons get 16 sp text.
            if (AppInfoUtils.getDefaultLanguageId() != Language.EN.getLanguageId()) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
            }
        }
        return mDialog;
    }

    public void showDialog(Object... args) {

    }

    public void dismissDialog() {

        // Only a visible dialog is dismissed, and the instance stays for reuse.
        if (mDialog != null && mDialog.isShowing()) {

            mDialog.dismiss();
        }
    }

    /**
     * By default, confirm and cancel both just close the dialog; subclasses override them to act.
     */
    public void handleDialogConfirm() {

        dismissDialog();
    }

    public void handleDialogCancel() {

        dismissDialog();
    }
    protected TextView findTextView(@IdRes int viewId) {
        // The cast throws ClassCastException if the view is of another type.
        return (TextView) findView(viewId);
    }


    protected ImageView findImageView(@IdRes int viewId) {
        return (ImageView) findView(viewId);
    }



    protected LinearLayout findLinearLayout(@IdRes int viewId) {
        return (LinearLayout) findView(viewId);
    }


    protected RecyclerView findRecyclerView(@IdRes int viewId) {
        return (RecyclerView) findView(viewId);
    }


    protected void startAlphaAnimation(View target, int visibility) {
        AlphaAnimation alphaAnimation;

        if (visibility == View.VISIBLE) {
            // Showing fades from 0.9 to full opacity, while hiding fades from 0.5 to transparent,
            // both over 200 ms.
            alphaAnimation = new AlphaAnimation(0.9f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
        }

        alphaAnimation.setDuration(DURATION_ANIMATIONS_ALPHA);
        // The end alpha is kept after the animation, while visibility is set at once as the
        // animation starts.
        alphaAnimation.setFillAfter(true);
        target.startAnimation(alphaAnimation);
        target.setVisibility(visibility);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
