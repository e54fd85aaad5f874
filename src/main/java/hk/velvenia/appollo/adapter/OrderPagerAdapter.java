/*
 * Builds one order list page per title resource id. Each page is an OrderListFragment told which
 * order status to show, and its tab title is resolved from the matching id.
 */
package hk.velvenia.appollo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.order.ui.fragment.OrderListFragment;

/**
 * 订单类型Fragment适配器
 */

public class OrderPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private int[] titleIds;

    /**
     * Private so callers must use the constructor that sets titleIds, which getCount needs.
     */
    private OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public OrderPagerAdapter(FragmentManager fm, Context context, int[] titleIds) {
        this(fm);
        this.titleIds = titleIds;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The page index itself is the status, so tab 0 asks for status 0 and tab 2 for status 2.
        // titleIds must be ordered to match.
        bundle.putInt("order_status", position);
        return OrderListFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleIds holds string resource ids, which are resolved against context.
        return AppUtils.getString(context, titleIds[position]);
    }
}
