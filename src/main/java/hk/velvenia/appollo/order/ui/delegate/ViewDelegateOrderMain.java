/*
 * Sets up the order list screen as a tabbed pager. Five titles feed an OrderPagerAdapter, the
 * TabLayout is linked to the pager with a custom badge view per tab, and the starting page comes
 * from the launching intent. initWidget builds all of this, and updateWidget later asks the
 * adapter's current fragment to reload its data.
 */
package hk.velvenia.appollo.order.ui.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity;
import hk.velvenia.appollo.order.ui.adapter.OrderPagerAdapter;

@Keep
public class ViewDelegateOrderMain extends ViewDelegateToolbar<OrderMainActivity, Object> {
    private OrderPagerAdapter mPagerAdapter;

    public ViewDelegateOrderMain(OrderMainActivity rootView) {
        super(rootView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_common_tab;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(getUIView().getString(R.string.my_orders));
        return toolbar;
    }

    @Override
    public void initWidget() {
        setupCustomTab();
    }

    private void setupCustomTab() {
        TabLayout tab = findView(R.id.tb_common);
        ViewPager mViewPager = findView(R.id.vp_common);
        View line = findView(R.id.v_line);
        String[] mTabTitles = obatainTabTitles();
        int len = mTabTitles.length;
        FragmentManager fragmentManager = getUIView().getSupportFragmentManager();
        mPagerAdapter = new OrderPagerAdapter(fragmentManager, mTabTitles);
        // With five titles the limit is 4, so every page is kept alive off screen.
        mViewPager.setOffscreenPageLimit(len - 1);// 设置左右滑动条目数
        mViewPager.setAdapter(mPagerAdapter);

        tab.removeAllTabs();//先TabLayout移除所有的Tab
        // obatainTabTitles returns five entries, so this branch runs; the else branch would only
        // hide the divider line.
        if (len > 1) {
            for (int i = 0; i < mTabTitles.length; i++) {
                tab.addTab(tab.newTab().setText(mTabTitles[i]), i);
            }
            tab.setupWithViewPager(mViewPager);
            tab.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Custom views are attached after setupWithViewPager, so they go on the tabs that
            // exist once the pager is linked; a null tab is skipped.
            for (int i = 0; i < mTabTitles.length; i++) {
                TabLayout.Tab indexTab = tab.getTabAt(i);
                View inflateView = LayoutInflater.from(getUIView()).inflate(R.layout.layout_tab_badge, null);
                TextView title = inflateView.findViewById(R.id.tv_tab_title);
                title.setText(mTabTitles[i]);
                if (indexTab != null)
                    indexTab.setCustomView(inflateView);
            }
            tab.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        setCurrentItem(mViewPager);
    }

    /**
     * 相应的点到相应的tab
     */
    private void setCurrentItem(ViewPager mViewPager) {
        Intent intent = getUIView().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The order_status extra is used directly as the page index: 0 selects the first tab
            // and 2 the third. Without the extra, the pager stays on its first page.
            if (bundle != null && bundle.containsKey("order_status")) {
                int orderType = bundle.getInt("order_status");
                mViewPager.setCurrentItem(orderType);
            }
        }
    }

    private String[] obatainTabTitles() {
        return new String[]{getUIView().getString(R.string.all_order_status),
                getUIView().getString(R.string.unpaid),
                getUIView().getString(R.string.preparing_order_status),
                getUIView().getString(R.string.shipped),
                getUIView().getString(R.string.txt_completed)
        };
    }

    @Override
    public void updateWidget() {
        super.updateWidget();
        // Both checks guard against a call before initWidget has built the adapter and against
        // having no current fragment.
        if (mPagerAdapter != null && mPagerAdapter.getCurrentFragment() != null)
            mPagerAdapter.getCurrentFragment().refreshData();
    }

}
