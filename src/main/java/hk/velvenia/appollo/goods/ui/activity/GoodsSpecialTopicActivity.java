/*
 * Topic goods screen reached through the "/goods/special/Topic" route. It lists goods in a
 * RecyclerView inside a SwipeRefreshLayout and hands both views out through the LoadMoreView
 * getters. The toolbar's right button asks the GoodsSpecialTopicPresenter to apply its default
 * layout. Callers set the title through setToolbarTitle.
 */
package hk.velvenia.appollo.goods.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.baozi.mvp.view.LoadMoreView;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

@Route(path = "/goods/special/Topic")
public class GoodsSpecialTopicActivity extends TemplateActivity implements LoadMoreView
{
    //content
    private RecyclerView contentRecyclerView;


    @Override
    protected BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_special_topic;
    }

    protected GoodsSpecialTopicPresenter createPresenter() {
        return new GoodsSpecialTopicPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The cast assumes mPresenter is the GoodsSpecialTopicPresenter built by createPresenter.
        getToolbarHelper().setRightButton(R.mipmap.icon_serch_grid, (v) -> {
            ((GoodsSpecialTopicPresenter)mPresenter).applyDefaultLayout();
        });
        ((TextView)findView(R.id.tv_title)).setMaxEms(12);
        ((SwipeRefreshLayout)findView(R.id.sw_refresh)).setColorSchemeColors(getResources().getColor(R.color.orange));
    }

    /**
     * The argument is shown as the title exactly as given, whatever its name suggests.
     */
    public void setToolbarTitle(String carId) {
        getToolbarHelper().setTitle(carId);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The list is looked up once and cached, so every later call returns the same instance.
        if(contentRecyclerView==null)
        {
            contentRecyclerView =(RecyclerView)findView(R.id.rv_content);
        }
        return contentRecyclerView;
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Unlike the list, the refresh layout is not cached and is looked up again on each call.
        return (SwipeRefreshLayout)findView(R.id.sw_refresh);
    }
}
