// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project;
// it holds only the members the app calls and overrides, and what the tab strip needs to work.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Horizontal bounds of one tab title, in the coordinates of the navigator's title row. */
public class PositionData {
    /**
     * Only the horizontal edges exist here; the library's PositionData also holds top, bottom and
     * the content bounds.
     */
    public int mLeft;
    public int mRight;
}
