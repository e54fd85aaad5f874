/*
 * Holds one tab's settings for the bar. They are set by the constructor and then by chained
 * setters, each of which returns the same item. The bar reads them back through the
 * package-private getters. getIconResource picks the icon for the tab's state, and an unset
 * inactive icon falls back to the active one.
 */
package com.talratra.library.resource.widget.bottom;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * One tab of the BottomNavigationBar: its title, the icons for the selected and unselected
 * states, the title colour when selected and an optional badge.
 */
public class BottomNavigationItem {

    private final int activeIconResource;
    private final String title;
    /**
     * 0, the int default, means no inactive icon was set.
     */
    private int inactiveIconResource;
    /**
     * Stays 0 unless setActiveColorResource is called.
     */
    private int activeColorResource;
    /**
     * Null until setBadgeItem is called, so readers must allow for a tab with no badge.
     */
    private BadgeItem badgeItem;

    /**
     * @param activeIconResource the icon shown while the tab is selected, and also while it is
     *                           not unless setInactiveIconResource gives another
     */
    public BottomNavigationItem(@DrawableRes int activeIconResource, String title) {
        this.activeIconResource = activeIconResource;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIconResource(@DrawableRes int inactiveIconResource) {
        this.inactiveIconResource = inactiveIconResource;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(@ColorRes int activeColorResource) {
        this.activeColorResource = activeColorResource;
        return this;
    }

    public BottomNavigationItem setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    /**
     * Example: with active icon A and no inactive icon, both true and false give A. After
     * setInactiveIconResource(B), false gives B and true still gives A.
     */
    int getIconResource(boolean active) {
        return active || inactiveIconResource == 0 ? activeIconResource : inactiveIconResource;
    }

    String getTitle() {
        return title;
    }

    int getActiveColorResource() {
        return activeColorResource;
    }

    BadgeItem getBadgeItem() {
        return badgeItem;
    }
}
