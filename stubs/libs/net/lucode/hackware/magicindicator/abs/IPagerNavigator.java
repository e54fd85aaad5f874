// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it hears the pager's page changes through the indicator. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator from its data. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
