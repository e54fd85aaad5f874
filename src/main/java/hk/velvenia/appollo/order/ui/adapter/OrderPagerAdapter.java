/*
 * Pager that shows one OrderListFragment per title, each built fresh in getItem with its page
 * position stored as order_status. It remembers whichever page the pager last made primary, so
 * callers can reach the visible list.
 */
package hk.velvenia.appollo.order.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import hk.velvenia.appollo.order.ui.fragment.OrderListFragment;

/**
 * 订单分页适配器
 */

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private OrderListFragment currentFragment;

    public OrderPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The status is the tab index itself, so the third title's page gets order_status 2.
        args.putInt("order_status", position);
        return OrderListFragment.newInstance(args);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The field is null until the pager first sets a primary item. The cast relies on every
        // page being an OrderListFragment, which getItem produces.
        currentFragment = (OrderListFragment) object;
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

    public OrderListFragment getCurrentFragment() {
        return currentFragment;
    }
}
