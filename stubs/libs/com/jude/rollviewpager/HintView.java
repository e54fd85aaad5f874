// Stand-in for RollViewPager (com.jude:rollviewpager), written for this project; it holds only
// the members the app calls and what RollPagerView needs to drive its hint.
package com.jude.rollviewpager;

/** A page hint (e.g. a row of dots) that RollPagerView keeps in step with the pager. */
public interface HintView {

    /** Prepares the hint for {@code length} pages. */
    void initView(int length, int gravity);

    /** Marks page {@code current} (0-based, among the real pages) as the shown one. */
    void setCurrent(int current);
}
