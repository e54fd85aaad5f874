/*
 * Base screen for tabbed coupon lists. Subclasses supply tab titles and a CouponType, and
 * setupTabs builds a CouponPagerAdapter that creates one CouponListFragment per title. The adapter
 * tracks the page in front, and onActivityResult forwards results to that fragment. The presenter
 * is an EmptyPresenter unless a subclass overrides createEmptyPresenter.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;

import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.ui.adapter.CouponPagerAdapter;
import hk.velvenia.appollo.order.R;

public abstract class CouponListActivity extends BaseMvpActivity {

    private CouponPagerAdapter pagerAdapter;

    @Override
    protected BasePresenter createBasePresenter() {
        return createEmptyPresenter();
    }

    protected EmptyPresenter createEmptyPresenter(){
        return new EmptyPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupTabs();
    }

    //设置tab
    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findView(R.id.tab_layout_coupon);
        ViewPager viewPager = (ViewPager) findView(R.id.vp_coupon);
        String[] tabTitles = getTabTitles();
        // The tabs added here are all removed again further down, before the pager-linked tabs are
        // built.
        for (int i = 0; i < tabTitles.length; i++)
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]), i);
        FragmentManager childFm = getSupportFragmentManager();
        pagerAdapter = new CouponPagerAdapter(childFm, tabTitles, getCouponType());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, which covers every page
        // of a three-tab list.
        viewPager.setOffscreenPageLimit(3);
        //每个页面都重新创建TAB
        tabLayout.removeAllTabs();
        if (tabTitles.length > 1) {
            for (int i = 0; i < tabTitles.length; i++)
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]), i);
            // Links tab selection with page swipes in both directions.
            tabLayout.setupWithViewPager(viewPager);
            //初始化tab 可以设计未读消息数
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Each tab gets a custom view inflated from the badge layout, and that view
                // carries its own copy of the title.
                View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_badge, null);
                TextView tvTabTitle = tabView.findViewById(R.id.tv_tab_title);
                tvTabTitle.setText(tabTitles[i]);
                if (tab != null)
                    tab.setCustomView(tabView);
            }
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current fragment is null until the pager has set a front page; until then results
        // are not forwarded.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    //标题
    protected abstract String[] getTabTitles();

    protected abstract CouponType getCouponType();
}
