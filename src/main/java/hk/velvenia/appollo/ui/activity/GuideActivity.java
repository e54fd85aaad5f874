/*
 * Shows an onboarding pager with one page per indicator dot and enables only the dot of the
 * selected page. Each page is inflated from item_guide and bound to the adapter. Tapping the
 * page's text view forwards this activity's intent extras to SelectCurrencyActivity, saves two
 * boolean flags, and closes this screen.
 */
package hk.velvenia.appollo.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baozi.application.MVPApplication;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.ui.activity.setting.SelectCurrencyActivity;
import hk.velvenia.appollo.ui.base.BaseActivity;

import java.util.List;

/**
 * @ 类描述：定义app引导页
 */
@Deprecated public class GuideActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_guide_activity) ViewPager viewPager;
    /**
     * The list holds four dots in this order, and the adapter's page count is taken from its size.
     * Four dots therefore means four pages, with dot i matching page i.
     */
    @BindViews({ R.id.iv_dot_one, R.id.iv_dot_two, R.id.iv_dot_three, R.id.iv_dot_four }) List<ImageView> listDot;

    @Override protected int generateLayout() {
        return R.layout.activity_guide;
    }

    @Override protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // This runs before the listener is registered, so dot 0 is enabled before any page-change
        // event arrives.
        onPageSelected(0);
        viewPager.setAdapter(new MyAdapter(listDot.size()));
        viewPager.addOnPageChangeListener(this);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override public void onPageSelected(int position) {
        // For example, position 2 enables dot 2 and disables dots 0, 1 and 3. A position outside 0
        // to 3 disables all of them.
        for (int i = 0; i < listDot.size(); i++) {
            if (i == position) {listDot.get(i).setEnabled(true);} else {listDot.get(i).setEnabled(false);}
        }
    }

    @Override public void onPageScrollStateChanged(int state) {}

    class MyAdapter extends PagerAdapter {
        private int pageCount;
        /**
         * Each call to ButterKnife.bind overwrites these fields, so they hold the views of the
         * most recently instantiated page, not necessarily the visible one.
         */
        @BindView(R.id.iv) ImageView iv;
        @BindView(R.id.tv) TextView tv;

        MyAdapter(int pageCount) {
            super();
            this.pageCount = pageCount;
        }

        @Override public int getCount() {
            return pageCount;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the page is added explicitly on the next lines.
            // Attaching it here as well would add it twice.
            View page = LayoutInflater.from(mApplication).inflate(R.layout.item_guide, container, false);
            // Binding each new page also gives its tv its own click listener, which calls
            // clickEvent on this adapter.
            ButterKnife.bind(this, page);
            container.addView(page);
            return page;
        }

        //进入选择币种界面
        @OnClick(R.id.tv) public void clickEvent(View view) {
            Bundle bundle = new Bundle();
            // The extras may be null when the activity was started without any. In that case an
            // empty Bundle is passed on.
            Bundle bundleExtra = getIntent().getExtras();
            if (bundleExtra != null) { bundle.putAll(bundleExtra); }
            toActivity(SelectCurrencyActivity.class, bundle);
            //新人优惠券
            MVPApplication.saveBoolean("show_new_coupon", true);
            MVPApplication.saveBoolean("is_first", false);
            finish();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the exact view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
