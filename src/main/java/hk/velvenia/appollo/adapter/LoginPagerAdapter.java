/*
 * Serves a fixed set of ready-made views as titled pages, adding and removing the same View
 * objects each time a page is shown instead of inflating new ones.
 */
package hk.velvenia.appollo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoginPagerAdapter extends PagerAdapter {

    private List<String> titles;
    private List<View> views;

    public LoginPagerAdapter(List<View> views, List<String> titles) {
        this.titles = titles;
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so views must have at least as many entries or
        // instantiateItem fails.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the given object. Both are the same view, because
        // instantiateItem returns views.get(position).
        container.removeView(views.get(position));
    }

}
