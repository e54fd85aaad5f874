/*
 * Builds the app bar once, in the constructor: it inflates the toolbar layout into a new
 * AppBarLayout and styles it from ToolbarOptions, and wrap then places that bar over the content
 * in a CoordinatorLayout. Later calls such as setTitle, setRightButton and findViewFromAppBar look
 * up their views by id inside that AppBarLayout. setupToolbar stands apart, for screens that keep
 * a Toolbar in their own layout.
 */
package com.baozi.mvp.templet.helper;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.frame.R;
import com.baozi.mvp.MVPManager;
import com.baozi.mvp.templet.options.ToolbarOptions;

/**
 * The app bar of a template screen: a toolbar layout styled by ToolbarOptions, with a title
 * (tv_title) and a group of end views (ll_end_group) holding a right button (ib_right).
 */
public class ToolbarHelper {

    private final AppBarLayout appBarLayout;
    private final Toolbar toolbar;

    public ToolbarHelper(Context context, @LayoutRes int toolbarLayout, ToolbarOptions options, View.OnClickListener onBack) {
        appBarLayout = new AppBarLayout(context);
        // Inflated with the AppBarLayout as parent but not attached, so the layout's root gets
        // AppBarLayout layout params, which wrap later casts to set scroll flags.
        View bar = LayoutInflater.from(context).inflate(toolbarLayout, appBarLayout, false);
        appBarLayout.addView(bar);
        // The root itself may be the Toolbar; otherwise the first Toolbar found depth-first is
        // used, or null when there is none.
        toolbar = bar instanceof Toolbar ? (Toolbar) bar : findToolbar(appBarLayout);
        // Elevation and height are given in dp and converted to pixels for this display.
        ViewCompat.setElevation(appBarLayout, dp(context, options.getElevation()));
        // A colour of 0 keeps the layout's own background.
        if (options.getToolbarColor() != 0) {
            bar.setBackgroundColor(options.getToolbarColor());
        }
        // For example, 56 dp at density 2.0 becomes 112 px after rounding.
        bar.getLayoutParams().height = Math.round(dp(context, options.getToolbarHeight()));
        TextView title = appBarLayout.findViewById(R.id.tv_title);
        if (title != null) {
            title.setTextColor(options.getTitleColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.getTitleSize());
        }
        ViewGroup endGroup = appBarLayout.findViewById(R.id.ll_end_group);
        if (endGroup != null) {
            for (int i = 0; i < endGroup.getChildCount(); i++) {
                // Only direct TextView children get the other-text style, subclasses such as
                // Button included; nested views are not reached.
                if (endGroup.getChildAt(i) instanceof TextView) {
                    TextView text = (TextView) endGroup.getChildAt(i);
                    text.setTextColor(options.getOtherTextColor());
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.getOtherTextSize());
                }
            }
        }
        // The back icon needs a Toolbar, hideBack off and a nonzero icon; without all three,
        // onBack is never attached.
        if (toolbar != null && !options.isHideBack() && options.getNavigationIcon() != 0) {
            toolbar.setNavigationIcon(options.getNavigationIcon());
            toolbar.setNavigationOnClickListener(onBack);
        }
    }

    /**
     * Makes the toolbar an activity's action bar without its own title; showBack adds the app's
     * back icon, which calls the activity's onBackPressed.
     */
    public static void setupToolbar(Context context, Toolbar toolbar, boolean showBack) {
        // The context must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Reads the app-wide options directly, so a screen's own ToolbarOptions do not change this
        // icon.
        int icon = MVPManager.getToolbarOptions().getNavigationIcon();
        if (showBack && icon != 0) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }

    /**
     * Returns a layout with the app bar on top and the content below it; with scrollToolbar the
     * toolbar scrolls away with the content and comes back on scrolling up.
     */
    public View wrap(View content, boolean scrollToolbar) {
        CoordinatorLayout root = new CoordinatorLayout(content.getContext());
        root.addView(appBarLayout, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior lays the content out below the app bar and lets its scrolling
        // drive the bar's scroll flags.
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(content, contentParams);
        if (scrollToolbar) {
            AppBarLayout.LayoutParams barParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
            // SCROLL lets the bar leave with the content, and ENTER_ALWAYS brings it back on any
            // upward scroll, not only at the top.
            barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        return root;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(@StringRes int title) {
        setTitle(appBarLayout.getContext().getString(title));
    }

    public void setTitle(CharSequence title) {
        TextView titleView = appBarLayout.findViewById(R.id.tv_title);
        // A tv_title in the layout takes the title; the Toolbar's own title gets it only when
        // there is none, and with neither the title is dropped.
        if (titleView != null) {
            titleView.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Shows the right button (ib_right) with the icon and the click listener.
     */
    public void setRightButton(int icon, View.OnClickListener listener) {
        ImageView button = appBarLayout.findViewById(R.id.ib_right);
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public <V extends View> V findViewFromAppBar(@IdRes int id) {
        return appBarLayout.findViewById(id);
    }

    private static Toolbar findToolbar(ViewGroup group) {
        // Depth-first: each child's subtree is searched before its later siblings.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Toolbar) {
                return (Toolbar) child;
            }
            if (child instanceof ViewGroup) {
                Toolbar toolbar = findToolbar((ViewGroup) child);
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
