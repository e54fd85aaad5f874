/*
 * Holds the toolbar settings of template screens as plain values, with chained setters that return
 * the same object and getters that return the values unchanged. The defaults give a 56 dp bar with
 * 4 dp elevation, an 18 sp black title and 14 sp black end-group text. Setters store what they get
 * with no conversion or range check, so applying the dp and sp units is left to the code that
 * reads them. copy lets a screen start from shared options and change only its own.
 */
package com.baozi.mvp.templet.options;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

/**
 * How template screens draw their toolbar. Sizes are in dp (heights, elevation) and sp (text).
 */
public class ToolbarOptions {

    int toolbarHeight = 56;
    int toolbarColor;
    /**
     * Opaque black in ARGB. The alpha byte must be FF for the text to be visible, so a colour
     * given without it shows nothing.
     */
    int titleColor = 0xFF000000;
    int titleSize = 18;
    float elevation = 4f;
    int otherTextColor = 0xFF000000;
    int otherTextSize = 14;
    int navigationIcon;
    /**
     * False by default, so the back button shows unless hideBack(true) is called.
     */
    boolean hideBack;

    public static ToolbarOptions create() {
        return new ToolbarOptions();
    }

    /**
     * An independent copy, so a screen can change its options without touching the app's.
     */
    public ToolbarOptions copy() {
        // Every field is a primitive, so the copy shares nothing with this object, and later
        // setter calls on either one never reach the other.
        ToolbarOptions copy = new ToolbarOptions();
        copy.toolbarHeight = toolbarHeight;
        copy.toolbarColor = toolbarColor;
        copy.titleColor = titleColor;
        copy.titleSize = titleSize;
        copy.elevation = elevation;
        copy.otherTextColor = otherTextColor;
        copy.otherTextSize = otherTextSize;
        copy.navigationIcon = navigationIcon;
        copy.hideBack = hideBack;
        return copy;
    }

    public ToolbarOptions toolbarHeight(int dp) {
        toolbarHeight = dp;
        return this;
    }

    public ToolbarOptions toolbarColor(@ColorInt int color) {
        toolbarColor = color;
        return this;
    }

    public ToolbarOptions titleColor(@ColorInt int color) {
        titleColor = color;
        return this;
    }

    public ToolbarOptions titleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public ToolbarOptions elevation(float dp) {
        elevation = dp;
        return this;
    }

    /**
     * Colour of the texts in the toolbar's end group.
     */
    public ToolbarOptions otherTextColor(@ColorInt int color) {
        otherTextColor = color;
        return this;
    }

    public ToolbarOptions otherTextSize(int sp) {
        otherTextSize = sp;
        return this;
    }

    /**
     * The back icon; 0 keeps the toolbar's own.
     */
    public ToolbarOptions navigationIcon(@DrawableRes int icon) {
        navigationIcon = icon;
        return this;
    }

    /**
     * True leaves the back button out.
     */
    public ToolbarOptions hideBack(boolean hide) {
        hideBack = hide;
        return this;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public float getElevation() {
        return elevation;
    }

    public int getOtherTextColor() {
        return otherTextColor;
    }

    public int getOtherTextSize() {
        return otherTextSize;
    }

    public int getNavigationIcon() {
        return navigationIcon;
    }

    public boolean isHideBack() {
        return hideBack;
    }
}
