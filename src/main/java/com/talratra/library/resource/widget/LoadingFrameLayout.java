/*
 * Wraps a content view so that one area can show the content or a loading, empty or error state.
 * setLayoutManager must come first: it moves the manager's content view into this frame, in the
 * content's old place in its parent. Each show method then builds its state view once, adds it as
 * a child of this frame, and hands it to showOnly, which leaves exactly one child visible. The
 * manager supplies the layouts, the view ids inside them and the retry listener, and it is read
 * again on every call.
 */
package com.talratra.library.resource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talratra.library.resource.manager.LoadingLayoutManager;

/**
 * Takes the place of the manager's content view in its parent and holds it, so that it can show
 * either the content or a loading, empty or error state over the same area. Each state view is
 * made the first time it is shown: from the manager's layout when it has one, otherwise a plain
 * one built here.
 */
public class LoadingFrameLayout extends FrameLayout {

    /**
     * Read by every show method without a null check, so setLayoutManager has to run before any of
     * them.
     */
    private LoadingLayoutManager layoutManager;
    /**
     * Null when the manager has no content view; showContent then hides every state and shows
     * nothing.
     */
    private View contentView;
    /**
     * The state views stay null until first shown, and they are reused after that; showOnly skips
     * the null ones.
     */
    private View loadingView;
    private View emptyView;
    private View errorView;
    // The text and image views of the plain empty and error views built here.
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private TextView errorTextView;

    public LoadingFrameLayout(Context context) {
        super(context);
    }

    /**
     * Swaps the content view out of its parent for this frame and then holds it. With no parent,
     * only the wrapping happens, and the caller still has to attach this frame.
     */
    public void setLayoutManager(LoadingLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        contentView = layoutManager.getContentView();
        if (contentView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // The index and layout params are taken before the removal, because indexOfChild gives
            // -1 once the view is gone. Reusing them gives this frame the content's exact slot and
            // size in the parent.
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(this, index, params);
        }
        // The content fills the frame. It is the first child, so the state views added later draw
        // above it.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        showOnly(contentView);
    }

    public void showLoading() {
        if (loadingView == null) {
            if (layoutManager.getLoadingLayoutRes() != 0) {
                loadingView = LayoutInflater.from(getContext()).inflate(layoutManager.getLoadingLayoutRes(), this, false);
            } else {
                // With no loading layout, a plain spinner is centred at its own size.
                loadingView = new ProgressBar(getContext());
                loadingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            addView(loadingView);
        }
        showOnly(loadingView);
    }

    /**
     * Shows the empty state with the text (in the manager's empty view id when its layout has
     * one) and, in the plain empty view, the image.
     */
    public void showEmpty(String text, int imageRes) {
        if (emptyView == null) {
            // The manager's stub takes precedence, then its layout resource. When neither is set,
            // null is returned and the plain view is built.
            emptyView = inflateState(layoutManager.getEmptyViewStub(), layoutManager.getEmptyLayoutRes());
            if (emptyView == null) {
                emptyView = buildPlainState();
                // buildPlainState puts the image at child 0 and the text at child 1.
                emptyImageView = (ImageView) ((ViewGroup) emptyView).getChildAt(0);
                emptyTextView = (TextView) ((ViewGroup) emptyView).getChildAt(1);
            } else if (layoutManager.getEmptyViewId() != 0) {
                // A manager layout exposes only its text view, by id. emptyImageView stays null
                // for it, so imageRes is ignored from then on.
                emptyTextView = emptyView.findViewById(layoutManager.getEmptyViewId());
            }
        }
        // A null or empty text, or imageRes 0, keeps whatever was set before. A repeat call with
        // "" therefore shows the last text again.
        if (emptyTextView != null && !TextUtils.isEmpty(text)) {
            emptyTextView.setText(text);
        }
        if (emptyImageView != null && imageRes != 0) {
            emptyImageView.setImageResource(imageRes);
        }
        showOnly(emptyView);
    }

    /**
     * Shows the error state with the text, or the text resource when text is empty. Tapping the
     * retry view (the manager's retry view id, or the whole error view) calls the retry listener.
     */
    public void showError(String text, int textRes) {
        if (errorView == null) {
            // The error state can come only from a stub. There is no layout-resource path here, so
            // inflateState gets 0.
            errorView = inflateState(layoutManager.getErrorViewStub(), 0);
            if (errorView == null) {
                errorView = buildPlainState();
                ImageView image = (ImageView) ((ViewGroup) errorView).getChildAt(0);
                if (layoutManager.getErrorImageRes() != 0) {
                    image.setImageResource(layoutManager.getErrorImageRes());
                }
                errorTextView = (TextView) ((ViewGroup) errorView).getChildAt(1);
                if (layoutManager.getRetryTextRes() != 0) {
                    // The retry label is added as a third child under the plain text. Its retry
                    // image sits above the label, and image id 0 means no image.
                    TextView retry = new TextView(getContext());
                    retry.setText(layoutManager.getRetryTextRes());
                    retry.setCompoundDrawablesWithIntrinsicBounds(0, layoutManager.getRetryImageRes(), 0, 0);
                    ((ViewGroup) errorView).addView(retry);
                }
            } else if (layoutManager.getErrorViewId() != 0) {
                errorTextView = errorView.findViewById(layoutManager.getErrorViewId());
            }
            // This runs only when the view is built, so the click listener is set once. Without a
            // retry id, or when the id is not found in the view, the whole error view takes the
            // tap.
            View retryView = layoutManager.getRetryViewId() != 0 ? errorView.findViewById(layoutManager.getRetryViewId()) : null;
            if (retryView == null) {
                retryView = errorView;
            }
            retryView.setOnClickListener(view -> {
                if (layoutManager.getRetryListener() != null) {
                    // The listener gets the id of the tapped view. That is the retry view's id, or
                    // the error view's own id in the fallback. The listener is read at tap time,
                    // so a later change on the manager still takes effect.
                    layoutManager.getRetryListener().onRetry(view.getId());
                }
            });
        }
        if (errorTextView != null) {
            // A non-empty text wins over textRes. When both are empty or 0, the text shown before
            // stays.
            if (!TextUtils.isEmpty(text)) {
                errorTextView.setText(text);
            } else if (textRes != 0) {
                errorTextView.setText(textRes);
            }
        }
        showOnly(errorView);
    }

    /**
     * Inflates the state's stub, or else its layout, into this layout; null when it has neither.
     */
    private View inflateState(ViewStub stub, int layoutRes) {
        // The stub is added here first, because a stub needs a parent to inflate into. Its inflate
        // call then puts the inflated view in its place inside this frame.
        if (stub != null) {
            // A stub needs a parent to inflate into.
            addView(stub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return stub.inflate();
        }
        if (layoutRes != 0) {
            View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            addView(view);
            return view;
        }
        return null;
    }

    /**
     * An image above a text, centred.
     */
    private View buildPlainState() {
        // The child order is fixed: showEmpty and showError look up the image at 0 and the text at
        // 1.
        LinearLayout state = new LinearLayout(getContext());
        state.setOrientation(LinearLayout.VERTICAL);
        state.setGravity(Gravity.CENTER);
        state.addView(new ImageView(getContext()));
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        state.addView(text);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return state;
    }

    private void showOnly(View shown) {
        // Every existing view other than the one to show is set GONE. If shown is null, all of
        // them are hidden.
        for (View view : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}
