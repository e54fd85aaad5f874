/*
 * Builds a bottom tab bar in code from BottomNavigationItems. The setters only store settings, and
 * initialise turns the added items into Tab views, index-aligned with the items. changeSelection
 * is the one place that restyles tabs. It works out whether shifting and ripple apply, rebinds
 * every tab, tints the bar in ripple mode and hides a hide-on-select badge. selectTab and tab taps
 * both pass through it and then tell the listener.
 */
package com.talratra.library.resource.widget.bottom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs along the bottom of a screen, each with an icon, a title and an optional badge.
 * Add the items, then call initialise() to build the tabs; selecting a tab (a tap, or selectTab)
 * tells the OnTabSelectedListener.
 */
public class BottomNavigationBar extends FrameLayout {

    /** Fixed with up to three items, shifting with more. */
    public static final int MODE_DEFAULT = 0;
    /** Every tab shows its title. */
    public static final int MODE_FIXED = 1;
    /** Only the selected tab shows its title. */
    public static final int MODE_SHIFTING = 2;

    /** Static in fixed mode, ripple in shifting mode. */
    public static final int BACKGROUND_STYLE_DEFAULT = 0;
    /** The bar keeps its own background colour. */
    public static final int BACKGROUND_STYLE_STATIC = 1;
    /** The bar takes the selected item's active colour, and the selected title turns white. */
    public static final int BACKGROUND_STYLE_RIPPLE = 2;

    /**
     * Used whenever a colour resource is 0, that is, when it was never set.
     */
    private static final int DEFAULT_ACTIVE_COLOR = Color.BLACK;
    private static final int DEFAULT_INACTIVE_COLOR = Color.GRAY;
    private static final int DEFAULT_BAR_COLOR = Color.WHITE;

    public interface OnTabSelectedListener {
        /** A tab was selected: tapped while another was selected, or selected through selectTab. */
        void onTabSelected(int position);

        /** The tab at position gave up the selection to another. */
        void onTabUnselected(int position);

        /** The selected tab was tapped again. */
        void onTabReselected(int position);
    }

    /**
     * Filled by addItem. tabs are rebuilt from it by initialise, so tabs.get(i) always belongs to
     * items.get(i).
     */
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout tabContainer;
    private int mode = MODE_DEFAULT;
    private int backgroundStyle = BACKGROUND_STYLE_DEFAULT;
    /**
     * 0 means not set: inactive titles then use DEFAULT_INACTIVE_COLOR.
     */
    private int inActiveColorResource;
    private int firstSelectedPosition;
    /**
     * -1 means no tab is selected yet, as before initialise or when the first position is out of
     * range.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener tabSelectedListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A background given in XML or the style is kept; only a bar without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(DEFAULT_BAR_COLOR);
        }
    }

    /**
     * Removes all items and tabs, so the bar can be set up again.
     */
    public void clearAll() {
        items.clear();
        tabs.clear();
        tabContainer.removeAllViews();
        selectedPosition = -1;
        // The bar stays empty until items are added and initialise runs again.
        firstSelectedPosition = 0;
    }

    public BottomNavigationBar setMode(int mode) {
        // The mode and background style are read in changeSelection, so a change after initialise
        // shows on the next selection.
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    /**
     * The title colour of the tabs that are not selected.
     */
    public BottomNavigationBar setInActiveColor(@ColorRes int colorResource) {
        this.inActiveColorResource = colorResource;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        // An item added after initialise has no tab until initialise runs again. It already counts
        // towards the "more than three" shifting rule, though.
        items.add(item);
        return this;
    }

    /**
     * The tab that initialise() selects, without telling the listener.
     */
    public BottomNavigationBar setFirstSelectedPosition(int position) {
        this.firstSelectedPosition = position;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        return this;
    }

    /**
     * Builds one tab per added item and selects the first selected position.
     */
    public void initialise() {
        // Safe to call again: the old tabs are dropped first. The built tabs keep listening for
        // taps while they live.
        tabs.clear();
        tabContainer.removeAllViews();
        selectedPosition = -1;
        for (int position = 0; position < items.size(); position++) {
            Tab tab = new Tab(items.get(position), position);
            tabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            tabContainer.addView(tab.view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (firstSelectedPosition >= 0 && firstSelectedPosition < tabs.size()) {
            // Only the tabs are restyled here; the listener is not called for this first
            // selection.
            changeSelection(firstSelectedPosition);
        }
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the tab and tells the listener, also when the tab is already selected, so the
     * caller can rely on onTabSelected to show the tab's content. A position without a tab is
     * ignored.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Saved before changeSelection overwrites selectedPosition, so the listener can be told
        // which tab lost the selection.
        int oldPosition = selectedPosition;
        changeSelection(position);
        if (tabSelectedListener != null) {
            // Example: from tab 1 to 3, the listener gets onTabUnselected(1) and then
            // onTabSelected(3). Reselecting 3 through selectTab gives only onTabSelected(3).
            if (oldPosition != -1 && oldPosition != position) {
                tabSelectedListener.onTabUnselected(oldPosition);
            }
            tabSelectedListener.onTabSelected(position);
        }
    }

    private void onTabClicked(int position) {
        // A tap on the selected tab only reports a reselect. Nothing is restyled and onTabSelected
        // is not called.
        if (position == selectedPosition) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(position);
            }
        } else {
            selectTab(position);
        }
    }

    private void changeSelection(int position) {
        selectedPosition = position;
        // Example: four items with MODE_DEFAULT make the bar shifting. With
        // BACKGROUND_STYLE_DEFAULT, that also turns on ripple, so only the selected title shows,
        // it is white, and the bar takes that item's active colour.
        boolean shifting = mode == MODE_SHIFTING || (mode == MODE_DEFAULT && items.size() > 3);
        boolean ripple = backgroundStyle == BACKGROUND_STYLE_RIPPLE
                || (backgroundStyle == BACKGROUND_STYLE_DEFAULT && shifting);
        for (Tab tab : tabs) {
            tab.bind(tab.position == position, shifting, ripple);
        }
        BottomNavigationItem selected = items.get(position);
        if (ripple) {
            // In ripple mode the bar's background is replaced on every selection. The other modes
            // never touch it.
            setBackgroundColor(resolveColor(selected.getActiveColorResource(), DEFAULT_ACTIVE_COLOR));
        }
        BadgeItem badge = selected.getBadgeItem();
        // The badge is hidden each time its tab is selected, including the first selection in
        // initialise.
        if (badge != null && badge.isHideOnSelect()) {
            badge.hide();
        }
    }

    private int resolveColor(int colorResource, int fallback) {
        return colorResource == 0 ? fallback : ContextCompat.getColor(getContext(), colorResource);
    }

    private int dp(float value) {
        // Converts dp to whole pixels for the current screen; at density 2.0, dp(6) gives 12.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * The views of one tab: icon and title stacked in the middle, the badge at the icon's top
     * right.
     */
    private class Tab {
        final int position;
        final BottomNavigationItem item;
        /**
         * The tab's root view, holding the centred icon and title, and the badge above them.
         */
        final FrameLayout view;
        final ImageView icon;
        final TextView title;

        Tab(BottomNavigationItem item, int position) {
            this.item = item;
            this.position = position;
            Context context = getContext();
            view = new FrameLayout(context);
            view.setPadding(0, dp(6), 0, dp(6));
            // The tap handler uses the position fixed at build time, so selection follows the
            // tab's index among the items.
            view.setOnClickListener(v -> onTabClicked(this.position));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(context);
            content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setSingleLine();
            content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

            // A badge view is made only for an item that has a BadgeItem. Binding it applies any
            // text, colour or visibility set on the badge earlier.
            BadgeItem badge = item.getBadgeItem();
            if (badge != null) {
                TextView badgeView = new TextView(context);
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badgeView.setGravity(Gravity.CENTER);
                badgeView.setMinWidth(dp(16));
                badgeView.setPadding(dp(4), 0, dp(4), 0);
                LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Starts at the middle of the tab, so the badge sits to the right of the icon.
                badgeParams.leftMargin = dp(20);
                view.addView(badgeView, badgeParams);
                badge.setTextView(badgeView);
            }
        }

        void bind(boolean active, boolean shifting, boolean ripple) {
            icon.setImageResource(item.getIconResource(active));
            // On a ripple bar, which is filled with the active colour, the active title turns
            // white. Otherwise it uses the item's active colour, or black when none is set.
            int activeColor = ripple ? Color.WHITE : resolveColor(item.getActiveColorResource(), DEFAULT_ACTIVE_COLOR);
            title.setTextColor(active ? activeColor : resolveColor(inActiveColorResource, DEFAULT_INACTIVE_COLOR));
            // In shifting mode an inactive tab drops its title, and the icon stays.
            title.setVisibility(active || !shifting ? View.VISIBLE : View.GONE);
            // Marking the root selected lets selector drawables on the tab follow the selection.
            view.setSelected(active);
        }
    }
}
