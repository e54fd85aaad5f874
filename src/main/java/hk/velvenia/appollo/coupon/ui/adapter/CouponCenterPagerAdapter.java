/*
 * Pager adapter for coupon-center pages. Each page is a new CouponCenterFragment given its
 * position in the page_index argument. The page count and titles come from the title array.
 */
package hk.velvenia.appollo.coupon.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hk.velvenia.appollo.coupon.ui.fragment.CouponCenterFragment;

public class CouponCenterPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    /**
     * The array is kept by reference, and its length fixes the page count.
     */
    public CouponCenterPagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.titles = tabTitles;
    }

    @Override
    public Fragment getItem(int i) {
        //设置位置参数
        Bundle bundle = new Bundle();
        bundle.putInt("page_index", i);
        return CouponCenterFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
