/*
 * Builds the coupon center screen: a toolbar whose title comes from a string resource, and a pager
 * backed by CouponCenterPagerAdapter. The adapter gets a single title, and the tab strip is
 * emptied and its divider line hidden, so the page shows without visible tabs.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.support.annotation.Keep;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.ui.activity.CouponCenterActivity;
import hk.velvenia.appollo.coupon.ui.adapter.CouponCenterPagerAdapter;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateCouponCenter extends ViewDelegateToolbar<CouponCenterActivity, CouponItem> {

    public ViewDelegateCouponCenter(CouponCenterActivity uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_coupon_center;
    }

    /**
     * Sets the title on every call by finding tv_title inside the toolbar from the parent class,
     * so the toolbar layout must contain that id.
     */
    @Override public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.order_coupon_center));
        return toolbar;
    }

    @Override
    public void initWidget() {
        setupCustomTab();
    }

    private void setupCustomTab() {
        TabLayout tabCouponCenter = findView(R.id.tab_layout_coupon_center);
        ViewPager vpCouponCenter = findView(R.id.vp_coupon_center);
        View vLine              = findView(R.id.v_line);
        // One title gives the adapter a single page. The TabLayout is never linked to the pager
        // here, so removeAllTabs leaves it empty and the line under it is hidden.
        String[] tabs = {"Tab"};
        FragmentManager supportFragmentManager = getUIView().getSupportFragmentManager();
        CouponCenterPagerAdapter mAdapter       = new CouponCenterPagerAdapter(supportFragmentManager, tabs);
        vpCouponCenter.setAdapter(mAdapter);
        tabCouponCenter.removeAllTabs();
        vLine.setVisibility(View.GONE);
    }
}
