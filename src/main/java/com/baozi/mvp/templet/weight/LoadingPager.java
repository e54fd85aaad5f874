/*
 * A FrameLayout that holds the content view and up to three state views as children, and makes
 * exactly one of them visible by setting all the others to GONE. Each state view is built lazily
 * from its ContentOptions layout, or as a ProgressBar or centred TextView when that id is 0, and
 * is then kept and reused. showError also arms a tap on the error view. The tap switches to
 * loading or content and then calls the OnRefreshListener, whose load can pick the next state with
 * showContent, showEmpty or showError.
 */
package com.baozi.mvp.templet.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baozi.frame.R;
import com.baozi.mvp.templet.options.ContentOptions;

/**
 * Wraps a content view and shows one of four states in its place: loading, error, empty or the
 * content itself. The state views come from the ContentOptions and are built when first shown.
 */
public class LoadingPager extends FrameLayout {

    /**
     * Asked to load the content again after the user tapped the error view.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ContentOptions options;
    private final View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private OnRefreshListener refreshListener;
    /**
     * Written by every showError call and read by retry at tap time, so the latest call decides
     * what a retry shows.
     */
    private boolean loadingOnRetry;

    public LoadingPager(Context context, View contentView, ContentOptions options) {
        super(context);
        this.options = options;
        this.contentView = contentView;
        // The content is always the first child. State views join later, each only when it is
        // first shown.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (options.isShowLoading()) {
            showLoading();
        } else {
            showContent();
        }
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        if (loadingView == null) {
            // The options are read here, on first use, not when the pager is built.
            loadingView = options.getLoadingLayout() != 0 ? inflate(options.getLoadingLayout()) : new ProgressBar(getContext());
            addStateView(loadingView);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = options.getEmptyLayout() != 0 ? inflate(options.getEmptyLayout()) : createTextView(R.string.mvp_empty);
            addStateView(emptyView);
        }
        show(emptyView);
    }

    /**
     * Shows the error view; a retry shows the loading view when the options ask for it.
     */
    public void showError(Throwable throwable) {
        showError(throwable, options.isShowLoading());
    }

    /**
     * Shows the error view with the error's message, or the no-network message for the network
     * errors of the options; throwable may be null.
     *
     * @param loadingOnRetry whether a retry shows the loading view or goes back to the content
     */
    public void showError(Throwable throwable, boolean loadingOnRetry) {
        this.loadingOnRetry = loadingOnRetry;
        if (errorView == null) {
            errorView = options.getErrorLayout() != 0 ? inflate(options.getErrorLayout()) : createTextView(R.string.mvp_error_unknown);
            // The click listener is set only once, when the error view is first built.
            errorView.setOnClickListener(v -> retry());
            addStateView(errorView);
        }
        // With errorContentId 0, the whole error view must be the TextView, as the built-in one
        // is. An id missing from the layout gives null, which fails the instanceof test and leaves
        // the inflated text in place.
        View message = options.getErrorContentId() != 0 ? errorView.findViewById(options.getErrorContentId()) : errorView;
        if (message instanceof TextView) {
            ((TextView) message).setText(errorMessage(throwable));
        }
        show(errorView);
    }

    private CharSequence errorMessage(Throwable throwable) {
        // Order matters: a network error shows the no-network text even when it has a message of
        // its own. Otherwise a non-empty message is used, and a null throwable or empty message
        // falls back to the unknown-error text.
        if (throwable != null && options.isNetError(throwable)) {
            return getContext().getString(R.string.mvp_error_network);
        }
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return getContext().getString(R.string.mvp_error_unknown);
    }

    private void retry() {
        // The state switches before the listener runs, so any state the listener sets
        // synchronously is not overwritten.
        if (loadingOnRetry) {
            showLoading();
        } else {
            showContent();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void show(View state) {
        // Hides every child but the given one, including any view that other code added to the
        // pager.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == state ? VISIBLE : GONE);
        }
    }

    private View inflate(int layout) {
        // Inflating against this pager with attachToRoot false gives the view FrameLayout params
        // built from its layout's attributes, which addStateView keeps.
        return LayoutInflater.from(getContext()).inflate(layout, this, false);
    }

    private TextView createTextView(int text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    private void addStateView(View view) {
        // Views made in code have no params yet, so they get wrap_content, centred in the pager.
        // Inflated views keep their own size and gravity.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (view.getLayoutParams() instanceof LayoutParams) {
            params = (LayoutParams) view.getLayoutParams();
        }
        addView(view, params);
    }
}
