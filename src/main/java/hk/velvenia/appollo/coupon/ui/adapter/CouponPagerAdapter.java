/*
 * Pager adapter for tabbed coupon lists. Each page is a CouponListFragment built with its tab
 * index and the screen's CouponType. setPrimaryItem records the page in front so
 * getCurrentFragment can return it, for example to forward activity results.
 */
package hk.velvenia.appollo.coupon.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.ui.fragment.CouponListFragment;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private CouponListFragment currentFragment;

    private CouponType couponType;

    public CouponPagerAdapter(FragmentManager fm, String[] tabTitles, CouponType couponType) {
        this(fm);
        this.titles = tabTitles;
        this.couponType = couponType;
    }

    /**
     * Private, so outside callers must supply titles and a type; getCount reads titles.length.
     */
    private CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        //设置位置参数
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_index", i);
        bundle.putSerializable("coupon_type",couponType);
        return CouponListFragment.newInstance(bundle);
    }

    //设置主要的item
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Runs each time the pager sets its front page. The cast holds because getItem creates
        // only CouponListFragment pages.
        currentFragment = (CouponListFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public CouponListFragment getCurrentFragment() {
        // Null until the pager has set a front page.
        return currentFragment;
    }
}
