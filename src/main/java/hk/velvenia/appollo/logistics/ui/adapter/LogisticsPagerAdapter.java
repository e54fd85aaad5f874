/*
 * Feeds the logistics ViewPager one InquiryLogisticsFragment per tab, each built from a bundle
 * holding its page index and the matching Logistics record. The tab count comes from titles, so
 * titles and logisticsList must be index-aligned, and titles must not be longer than the list.
 */
package hk.velvenia.appollo.logistics.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.ui.fragment.InquiryLogisticsFragment;

import java.util.List;

/**
 * ViewPager 的物流适配器
 */
public class LogisticsPagerAdapter extends FragmentPagerAdapter {

    private final List<Logistics> logisticsList;
    private final String[] titles;

    //传递正确的标题和标题对应的物流集合数据
    public LogisticsPagerAdapter(FragmentManager fm, String[] titles, List<Logistics> logisticsList) {
        super(fm);
        this.logisticsList = logisticsList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        //将 pageIndex 以及 物流数据 传递
        bundle.putInt("page_index", position);
        // InquiryLogisticsSubPresenter reads this "logistics" key in onFragmentReady.
        bundle.putSerializable("logistics", logisticsList.get(position));
        return InquiryLogisticsFragment.newInstance(bundle);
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
