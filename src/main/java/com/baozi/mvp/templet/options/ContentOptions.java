/*
 * Holds the settings a LoadingPager reads for its loading, error and empty views, set through
 * chained setters that each return this same object. createLoadingPager hands over this object
 * itself, not a copy. The pager reads each layout id only when it first builds that state view, so
 * changes made before then still take effect. isNetError decides which failures get the shared
 * no-network text instead of their own message.
 */
package com.baozi.mvp.templet.options;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.baozi.mvp.templet.weight.LoadingPager;

/**
 * How a screen's content shows loading, errors and emptiness: the layouts of those states and
 * which errors count as network errors. A layout of 0 gives a plain built-in view.
 */
public class ContentOptions {

    int loadingLayout;
    int errorLayout;
    int emptyLayout;
    int errorContentId;
    /**
     * Empty by default, so isNetError returns false for every error until classes are set.
     */
    Class<? extends Throwable>[] netErrorExceptions = new Class[0];
    boolean showLoading = true;

    public static ContentOptions create() {
        return new ContentOptions();
    }

    /**
     * An independent copy, so a screen can change its options without touching the app's.
     */
    public ContentOptions copy() {
        ContentOptions copy = new ContentOptions();
        copy.loadingLayout = loadingLayout;
        copy.errorLayout = errorLayout;
        copy.emptyLayout = emptyLayout;
        copy.errorContentId = errorContentId;
        // The array is shared, not cloned. Copies stay apart because netErrorExceptions replaces
        // the field instead of writing into the array.
        copy.netErrorExceptions = netErrorExceptions;
        copy.showLoading = showLoading;
        return copy;
    }

    public ContentOptions loadingLayout(@LayoutRes int layout) {
        loadingLayout = layout;
        return this;
    }

    /**
     * Tapping the error view asks the pager's listener to load again.
     */
    public ContentOptions errorLayout(@LayoutRes int layout) {
        errorLayout = layout;
        return this;
    }

    public ContentOptions emptyLayout(@LayoutRes int layout) {
        emptyLayout = layout;
        return this;
    }

    /**
     * The TextView of the error layout that gets the error's message.
     */
    public ContentOptions errorContentId(@IdRes int id) {
        errorContentId = id;
        return this;
    }

    /**
     * Errors of these classes (or their subclasses) show the no-network message instead of their
     * own.
     */
    @SafeVarargs
    public final ContentOptions netErrorExceptions(Class<? extends Throwable>... exceptions) {
        netErrorExceptions = exceptions;
        return this;
    }

    /**
     * Whether the loading view is shown while content loads: when the pager is created and when
     * the user retries after an error.
     */
    public ContentOptions showLoading(boolean show) {
        showLoading = show;
        return this;
    }

    /**
     * The pager keeps a reference to this object and reads from it lazily.
     */
    public LoadingPager createLoadingPager(Context context, View content) {
        return new LoadingPager(context, content, this);
    }

    public int getLoadingLayout() {
        return loadingLayout;
    }

    public int getErrorLayout() {
        return errorLayout;
    }

    public int getEmptyLayout() {
        return emptyLayout;
    }

    public int getErrorContentId() {
        return errorContentId;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isNetError(Throwable throwable) {
        // Checks the classes in order and stops at the first match. A null throwable matches
        // nothing, since isInstance is false for null.
        for (Class<? extends Throwable> type : netErrorExceptions) {
            if (type.isInstance(throwable)) {
                return true;
            }
        }
        return false;
    }
}
