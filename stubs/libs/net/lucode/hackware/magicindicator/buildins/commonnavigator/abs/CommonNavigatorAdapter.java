// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies CommonNavigator's titles and indicator. */
public abstract class CommonNavigatorAdapter {

    /** Number of titles. */
    public abstract int getCount();

    /** The title at {@code index}; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator (a View), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the row title {@code index} takes in adjust mode; 1 unless overridden. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
