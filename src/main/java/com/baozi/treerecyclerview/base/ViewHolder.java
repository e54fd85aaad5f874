/*
 * Wraps one row view and caches its child views by id, so repeated binds of a recycled row skip
 * the tree search. Each setter finds a view through getView and then changes one property on it.
 * fromLayout builds the holder from a layout id, which is the view type BaseRecyclerAdapter passes
 * in.
 */
package com.baozi.treerecyclerview.base;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row's holder. Views found by id are kept, so a recycled row looks each one up only once.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cache belongs to this one holder and is keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static ViewHolder fromView(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * A holder for the layout; layout 0 gives an empty row, for items that show no row of their
     * own.
     */
    public static ViewHolder fromLayout(@NonNull ViewGroup parent, int layoutId) {
        if (layoutId == 0) {
            // The bare View has no children, so getView on this row returns null.
            return new ViewHolder(new View(parent.getContext()));
        }
        // The parent supplies the layout params, and false leaves attaching the view to the
        // RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // An id that is missing from the row is stored as null, and get cannot tell that from an
        // absent key, so such an id is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here, so asking for the wrong view type fails at the caller's
        // assignment with a ClassCastException.
        return (T) view;
    }

    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setText(@IdRes int viewId, @StringRes int textRes) {
        getTextView(viewId).setText(textRes);
    }

    public void setTextColor(@IdRes int viewId, @ColorInt int color) {
        getTextView(viewId).setTextColor(color);
    }

    public void setTextColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        // The color resource is resolved with the row's own context, and setTextColor then applies
        // the result.
        setTextColor(viewId, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setImageResource(@IdRes int viewId, @DrawableRes int drawableRes) {
        getImageView(viewId).setImageResource(drawableRes);
    }

    public void setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setVisible(@IdRes int viewId, boolean visible) {
        // Hiding uses GONE, so the hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
