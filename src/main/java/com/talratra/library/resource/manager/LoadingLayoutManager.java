/*
 * Holds the settings for switching a screen between loading, content, error and empty states, and
 * owns the LoadingFrameLayout that does the switching. A nested Builder collects layout, view-id,
 * text and image settings; build() copies each into a new manager, whose constructor then creates
 * the frame layout and passes this manager to it. The show methods only forward to that frame
 * layout, adding text and image values for the error and empty states. Unset int settings stay 0
 * and unset strings stay null.
 */
package com.talratra.library.resource.manager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.talratra.library.resource.widget.LoadingFrameLayout;

public class LoadingLayoutManager {

    /**
     * Each field mirrors the Builder field of the same name and is copied once in the constructor;
     * the setters below change only these fields.
     */
    private Context context;
    private int loadingLayoutRes;
    private int emptyLayoutRes;
    private View contentView;
    private ViewStub emptyViewStub;
    private int emptyViewId;
    private int retryViewId;
    private String emptyText;
    private int emptyImageRes;
    private int errorImageRes;
    private int errorTextRes;
    private ViewStub errorViewStub;
    private int errorViewId;
    private int contentViewId;
    private String contentText;
    private int emptyTextRes;
    private int retryTextRes;
    private int retryImageRes;

    /**
     * Stored here and read back through getRetryListener; this class never calls it itself.
     */
    private onRetryListener retryListener;

    /**
     * Created once per manager in the constructor and never replaced, so every show call targets
     * the same layout.
     */
    private LoadingFrameLayout frameLayout;

    /**
     * Copies all Builder values before creating the frame layout, so the manager is fully
     * populated by the time setLayoutManager receives it.
     */
    public LoadingLayoutManager(Builder builder) {
        this.context = builder.getContext();
        this.emptyLayoutRes = builder.getEmptyLayoutRes();
        this.contentView = builder.getContentView();
        this.loadingLayoutRes = builder.getLoadingLayoutRes();
        this.emptyViewStub = builder.getEmptyViewStub();
        this.retryViewId = builder.getRetryViewId();
        this.emptyText = builder.getEmptyText();
        this.emptyViewId = builder.getEmptyViewId();
        this.emptyImageRes = builder.getEmptyImageRes();
        this.errorImageRes = builder.getErrorImageRes();
        this.errorTextRes = builder.getErrorTextRes();
        this.errorViewStub = builder.getErrorViewStub();
        this.contentViewId = builder.getContentViewId();
        this.contentText = builder.getContentText();
        this.errorViewId = builder.getErrorViewId();
        this.emptyTextRes = builder.getEmptyTextRes();
        this.retryTextRes = builder.getRetryTextRes();
        this.retryImageRes = builder.getRetryImageRes();

        frameLayout = new LoadingFrameLayout(context);
        // The params are FrameLayout ones, and both dimensions ask to fill the parent the layout
        // is added to.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setLayoutManager(this);
    }

    /**
     * Plain accessors; changing a value through these setters does not touch frameLayout.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getEmptyLayoutRes() {
        return emptyLayoutRes;
    }

    public void setEmptyLayoutRes(int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int getLoadingLayoutRes() {
        return loadingLayoutRes;
    }

    public void setLoadingLayoutRes(int loadingLayoutRes) {
        this.loadingLayoutRes = loadingLayoutRes;
    }

    public ViewStub getEmptyViewStub() {
        return emptyViewStub;
    }

    public void setEmptyViewStub(ViewStub emptyViewStub) {
        this.emptyViewStub = emptyViewStub;
    }

    public int getEmptyViewId() {
        return emptyViewId;
    }

    public void setEmptyViewId(int emptyViewId) {
        this.emptyViewId = emptyViewId;
    }

    public int getRetryViewId() {
        return retryViewId;
    }

    public void setRetryViewId(int retryViewId) {
        this.retryViewId = retryViewId;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public ViewStub getErrorViewStub() {
        return errorViewStub;
    }

    public void setErrorViewStub(ViewStub errorViewStub) {
        this.errorViewStub = errorViewStub;
    }

    public int getErrorViewId() {
        return errorViewId;
    }

    public void setErrorViewId(int errorViewId) {
        this.errorViewId = errorViewId;
    }

    public int getContentViewId() {
        return contentViewId;
    }

    public void setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
    }

    /**
     * Error and retry resources can only be read after build, as no setters exist for them here.
     */
    public int getErrorImageRes() {
        return errorImageRes;
    }

    public int getRetryTextRes() {
        return retryTextRes;
    }

    public int getErrorTextRes() {
        return errorTextRes;
    }

    public int getRetryImageRes() {
        return retryImageRes;
    }

    /**
     * Can be replaced at any time after build; passing null clears the stored listener.
     */
    public void setRetryListener(onRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public onRetryListener getRetryListener() {
        return retryListener;
    }

    /**
     * Same as new Builder(context); that context is also used to create the ViewStubs in
     * setEmptyLayout and setErrorLayout.
     */
    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }


    /**
     * Each show method forwards to the single frameLayout; what becomes visible is decided by
     * LoadingFrameLayout.
     */
    public void showLoading() {
        frameLayout.showLoading();

    }

    public void showContent() {
        frameLayout.showContent();

    }

    public void showError() {
        // This passes contentText and errorTextRes; the error view takes errorImageRes from this manager.
        frameLayout.showError(contentText, errorTextRes);
    }

    /**
     * Passes the String emptyText together with the drawable resource emptyImageRes.
     */
    public void showEmpty() {
        frameLayout.showEmpty(emptyText, emptyImageRes);
    }

    /**
     * Single-method retry callback taking an int view id; the manager only stores and returns it.
     */
    public interface onRetryListener {
        void onRetry(int viewId);
    }

    /**
     * Paired callbacks that carry the layout resource and the view being shown or hidden.
     */
    public interface OnShowHideListener {
        void onShow(int layoutRes, View view);

        void onHide(int layoutRes, View view);
    }

    /**
     * Fluent builder: each setter returns this so calls chain, and build() may be called more than
     * once, each call creating a separate manager with its own frame layout from the current
     * values.
     */
    public static class Builder {

        private Context context;
        private int loadingLayoutRes;
        private int emptyLayoutRes;
        private View contentView;
        private ViewStub emptyViewStub;
        private int emptyViewId;
        private int retryViewId;
        private String emptyText;
        private int emptyImageRes;
        private int errorImageRes;
        private int errorTextRes;
        private ViewStub errorViewStub;
        private int errorViewId;
        private int contentViewId;
        private String contentText;
        private int emptyTextRes;
        private int retryTextRes;
        private int retryImageRes;

        /**
         * The context is needed up front because the ViewStub setters create views with it and the
         * manager later builds its frame layout from it.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLoadingLayoutRes(@LayoutRes int loadingLayoutRes) {
            this.loadingLayoutRes = loadingLayoutRes;
            return this;
        }

        /**
         * Stores only a layout id; setEmptyLayout instead wraps a layout id in a ViewStub, and the
         * two are kept in separate fields.
         */
        public Builder setEmptyLayoutRes(@LayoutRes int emptyLayoutRes) {
            this.emptyLayoutRes = emptyLayoutRes;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setEmptyLayout(@LayoutRes int layoutId) {
            // A ViewStub is an invisible placeholder that inflates its layout resource only when
            // inflated or made visible; calling this again replaces the earlier stub.
            ViewStub viewStub = new ViewStub(context);
            viewStub.setLayoutResource(layoutId);
            this.emptyViewStub = viewStub;
            return this;
        }

        public Builder setRetryViewId(@IdRes int viewId) {
            this.retryViewId = viewId;
            return this;
        }

        public Builder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public Builder setEmptyViewId(@IdRes int emptyViewId) {
            this.emptyViewId = emptyViewId;
            return this;
        }

        public Builder setEmptyImageRes(@DrawableRes int emptyImageRes) {
            this.emptyImageRes = emptyImageRes;
            return this;
        }

        public Builder setErrorImageRes(int errorImageRes) {
            this.errorImageRes = errorImageRes;
            return this;
        }

        public Builder setErrorTextRes(@StringRes int errorTextRes) {
            this.errorTextRes = errorTextRes;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int layoutId) {
            // Same ViewStub approach as setEmptyLayout, stored as the error stub.
            ViewStub viewStub = new ViewStub(context);
            viewStub.setLayoutResource(layoutId);
            this.errorViewStub = viewStub;
            return this;
        }

        public Builder setContentViewId(@IdRes int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setErrorViewId(@IdRes int errorViewId) {
            this.errorViewId = errorViewId;
            return this;
        }

        public Builder setEmptyTextRes(int emptyTextRes) {
            this.emptyTextRes = emptyTextRes;
            return this;
        }
        public Builder setRetryTextRes(int retryTextRes) {
            this.retryTextRes = retryTextRes;
            return this;
        }

        public Builder setRetryImageRes(int retryImageRes) {
            this.retryImageRes = retryImageRes;
            return this;
        }

        /**
         * Values are copied at this moment, so later builder changes do not affect a manager
         * already built.
         */
        public LoadingLayoutManager build() {
            return new LoadingLayoutManager(this);
        }

        /**
         * Getters the manager constructor reads when copying settings.
         */
        public Context getContext() {
            return context;
        }

        public int getLoadingLayoutRes() {
            return loadingLayoutRes;
        }

        public int getEmptyLayoutRes() {
            return emptyLayoutRes;
        }

        public View getContentView() {
            return contentView;
        }

        public ViewStub getEmptyViewStub() {
            return emptyViewStub;
        }

        public int getEmptyViewId() {
            return emptyViewId;
        }

        public int getRetryViewId() {
            return retryViewId;
        }

        public String getEmptyText() {
            return emptyText;
        }

        public int getEmptyImageRes() {
            return emptyImageRes;
        }

        public ViewStub getErrorViewStub() {
            return errorViewStub;
        }

        public int getErrorViewId() {
            return errorViewId;
        }

        public int getContentViewId() {
            return contentViewId;
        }

        public String getContentText() {
            return contentText;
        }

        public int getEmptyTextRes() {
            return emptyTextRes;
        }

        public int getErrorImageRes() {
            return errorImageRes;
        }

        public int getRetryTextRes() {
            return retryTextRes;
        }

        public int getErrorTextRes() {
            return errorTextRes;
        }

        public int getRetryImageRes() {
            return retryImageRes;
        }
    }
}
