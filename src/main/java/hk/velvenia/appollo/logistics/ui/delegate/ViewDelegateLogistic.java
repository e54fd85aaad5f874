/*
 * Builds the logistics inquiry screen as one pager page per shipment, with titled tabs only when
 * there are two or more. updateWidget clears the previous tabs and pages, then setupCustomTab
 * rebuilds them through LogisticsPagerAdapter. The tab and pager fields found during setup are
 * what the next clear uses. Setup ends by opening the page whose position matches the presenter's
 * tracking number in its order list.
 */
package hk.velvenia.appollo.logistics.ui.delegate;

import android.support.annotation.Keep;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerViewWithToolbar;
import hk.velvenia.appollo.logistics.bean.Logistics;
import hk.velvenia.appollo.logistics.contract.InquiryLogisticsContract;
import hk.velvenia.appollo.logistics.presenter.InquiryLogisticsPresenter;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;
import hk.velvenia.appollo.logistics.ui.adapter.LogisticsPagerAdapter;
import hk.velvenia.appollo.order.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class ViewDelegateLogistic extends ViewDelegateRecyclerViewWithToolbar<InquiryLogisticsActivity, List<Logistics>> implements InquiryLogisticsContract.View<Logistics>   {
    public ViewDelegateLogistic(InquiryLogisticsActivity getInstence) {
        super(getInstence);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_inquiry_logistics;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        ((TextView)toolbar.findViewById(R.id.tv_title)).setText(getUIView().getString(R.string.txt_inquiry_logistics));
        return toolbar;
    }


    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public void updateWidget(List<Logistics> logistics) {
        // On the first call both fields are still null, so nothing is cleared.
        removeAllCustomTab();
        setupCustomTab(logistics);
    }

    @Override
    public void setupCustomTab(List<Logistics> list) {

        mTabLayout = this.findView(R.id.tb_common);
        mViewPager = this.findView(R.id.vp_common);
        View lineV = this.findView(R.id.v_line);


        String[] titles = createTabHosts(list);
        FragmentManager fragmentManager = getUIView().getSupportFragmentManager();
        LogisticsPagerAdapter mainPagerAdapter = new LogisticsPagerAdapter(fragmentManager, titles, list);
        mViewPager.setAdapter(mainPagerAdapter);
        int length = titles.length;
        // Keeps every page but the visible one alive, so 4 shipments give a limit of 3. One
        // shipment gives 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(--length);
        if (titles.length > 1) {

            for (int i = 0; i < titles.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]), i);
            }

            // The custom tab views are set after this link, so they go on the tabs the layout ends
            // with.
            mTabLayout.setupWithViewPager(mViewPager);

            // Up to three tabs share the width; four or more scroll.
            if (titles.length > 3) {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            for (int i = 0; i < titles.length; i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);

                View view = LayoutInflater.from(getUIView()).inflate(R.layout.layout_tab_badge, null);
                TextView title = (TextView) view.findViewById(R.id.tv_tab_title);

                title.setText(titles[i]);
                if (tabAt != null) {
                    tabAt.setCustomView(view);
                }
            }
            mTabLayout.setVisibility(View.VISIBLE);
            lineV.setVisibility(View.VISIBLE);

        } else {
            // With one shipment or none, no tabs are added, so the divider line is hidden too.
            lineV.setVisibility(View.GONE);
        }
        setCurrentItem();
    }

    @Override
    public void removeAllCustomTab() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.GONE);
            mTabLayout.removeAllTabs();
        }
        if(mViewPager != null) {
            mViewPager.removeAllViews();
        }
    }

    @Override
    public String[] createTabHosts(List<Logistics> list) {
        String title = getUIView().getString(R.string.order_inquiry_package);
        List<String> titles = new ArrayList<>();
        // Titles count from 1 in list order: three shipments give the package label with 1, 2 and
        // 3. An empty list gives an empty array.
        for (int i=0; i < list.size(); i++) {
            titles.add(String.format(Locale.getDefault(), "%s %d", title, i + 1));
        }
        return titles.toArray(new String[titles.size()]);
    }

    private void setCurrentItem() {
        List<String> erpOrders = ((InquiryLogisticsPresenter)getUIView().getPresenter()).getErpOrders();
        String trackingNumber = ((InquiryLogisticsPresenter)getUIView().getPresenter()).getTrackingNumber();
        if (erpOrders != null && !TextUtils.isEmpty(trackingNumber)) {
            // Orders A, B, C with tracking number B open page 1. No match, no list or an empty
            // number leaves the pager where it is.
            int index = erpOrders.indexOf(trackingNumber);
            if (index != -1) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

}
