// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Wires a ViewPager to a MagicIndicator. */
public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /** From now on every page change of {@code viewPager} is passed to {@code magicIndicator}. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
