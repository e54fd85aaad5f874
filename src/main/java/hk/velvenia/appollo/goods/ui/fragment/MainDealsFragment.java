/*
 * Deals tab fragment built on the same layout as the special-topic screen. newInstance stores
 * whether a back button should appear, and getToolbarOptions reads that flag back. On API 19 and
 * above, initView puts an orange spacer the height of the status bar at the top of the app bar. It
 * sets the default title and wires the right button to the MainDealsPresenter's layout switch. The
 * list and refresh views reach the presenter side through the LoadMoreView getters.
 */
package hk.velvenia.appollo.goods.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateFragment;
import com.baozi.mvp.templet.options.ToolbarOptions;
import com.baozi.mvp.view.LoadMoreView;
import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.presenter.MainDealsPresenter;

public class MainDealsFragment extends TemplateFragment implements LoadMoreView
{
    //content
    private RecyclerView contentRecyclerView;

    @Override
    protected BasePresenter createBasePresenter() {
        return createPresenter();
    }

    /**
     * The flag is saved under the key "isShowBack", and getToolbarOptions reads it back with that
     * same key. Renaming the key in one place breaks the other.
     */
    public static MainDealsFragment newInstance(boolean showBack)
    {
        Bundle bundle=new Bundle();
        bundle.putBoolean("isShowBack",showBack);
        MainDealsFragment fragment=new MainDealsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        // Shares activity_special_topic with GoodsSpecialTopicActivity, so the rv_content,
        // sw_refresh and tv_title ids used below all come from that layout.
        return R.layout.activity_special_topic;
    }

    protected MainDealsPresenter createPresenter() {
        return new MainDealsPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // From KitKat (19) up, content can be drawn under the status bar, so a coloured spacer of
        // exactly the status-bar height fills that strip.
        if(Build.VERSION.SDK_INT>=19)
        {
            View statusBarView = new View(context);
            AppBarLayout.LayoutParams params2 = new AppBarLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(context));
            // A scroll-flag value of 0 keeps the spacer pinned, so it does not scroll away with
            // the app bar.
            params2.setScrollFlags(0);
            statusBarView.setLayoutParams(params2);
            statusBarView.setBackground(ContextCompat.getDrawable(context, R.color.orange));
            // Index 0 places the spacer above the toolbar inside the app bar.
            getToolbarHelper().getAppBarLayout().addView(statusBarView, 0);
        }

        getToolbarHelper().setRightButton(R.mipmap.icon_search_linear, (v)->{
            ((MainDealsPresenter)mPresenter).applyDefaultLayout();
        });
        ((TextView)findView(R.id.tv_title)).setMaxEms(12);
        ((SwipeRefreshLayout)findView(R.id.sw_refresh)).setColorSchemeColors(getResources().getColor(R.color.orange));
        // Sets the default title. A later setToolbarTitle call replaces it.
        setToolbarTitle(context.getString(R.string.deals));
    }

    public void setToolbarTitle(String carId) {
        getToolbarHelper().setTitle(carId);
    }

    @Override
    public RecyclerView getRecyclerView() {
        if(contentRecyclerView==null)
        {
            contentRecyclerView =(RecyclerView)findView(R.id.rv_content);
        }
        return contentRecyclerView;
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout)findView(R.id.sw_refresh);
    }

    /**
     * The flag is inverted before it is passed to the toolbar options: showBack true gives
     * hideBack(false).
     */
    @Override
    public ToolbarOptions getToolbarOptions() {
        // A fragment built without newInstance has no "isShowBack" entry; getBoolean then yields
        // false and the result is hideBack(true).
        boolean isShowBack=mBundle.getBoolean("isShowBack");
        return super.getToolbarOptions().hideBack(!isShowBack);
    }
}
