/*
 * Home tab fragment. It registers the item classes for the home list and wires the search, message
 * and back-to-top buttons. It also ties the status bar, search bar and floating back-to-top button
 * to how far the content list has scrolled. The scroll listener and the back-to-top click share
 * scrollOffset, and the click resets it. The fragment remembers the default coin id and asks the
 * presenter to reload when it is shown again after that id has changed. It supplies no toolbar
 * layout and draws its own status-bar view and search bar.
 */
package hk.velvenia.appollo.goods.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.DefaultCoin;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateLoadingFragment;
import com.baozi.mvp.view.LoadMoreView;
import com.baozi.treerecyclerview.factory.ItemConfig;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemA;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemBCD;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemEFG;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemH;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemI;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemJ;
import hk.velvenia.appollo.goods.item.main.GoodsHomeItemK;
import hk.velvenia.appollo.goods.presenter.MainHomePresenter;

public class MainHomeFragment
    extends TemplateLoadingFragment<MainHomePresenter>
    implements  LoadMoreView

{
    //header
    private SwipeRefreshLayout refreshLayout;

    //content
    private RecyclerView contentRecyclerView;

    /**
     * Running total of vertical scroll in pixels, clamped at 0. The back-to-top click resets it to
     * 0.
     */
    private int scrollOffset = 0;
    /**
     * Coin id the page was last loaded with. onHiddenChanged compares it with the stored default
     * to decide whether to reload.
     */
    private int currentCoinId;

    @Override
    protected BasePresenter createBasePresenter()
    {
        return createPresenter();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.home_fragment_home_index;
    }
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // Registers the home item classes and the category item with ItemConfig each time initView
        // runs.
        ItemConfig.register(GoodsHomeItemA.class);
        ItemConfig.register(GoodsHomeItemBCD.class);
        ItemConfig.register(GoodsHomeItemEFG.class);
        ItemConfig.register(GoodsHomeItemH.class);
        ItemConfig.register(GoodsHomeItemI.class);
        ItemConfig.register(GoodsHomeItemJ.class);
        ItemConfig.register(GoodsHomeItemK.class);
        ItemConfig.register(GoodsCategoryItem.class);

        findView(R.id.ll_home_search_container).setOnClickListener((v)->{
            FirebaseManager.logEvents("Search_Tap_Home");
            // Opens search for a result with request code 10001 and passes the presenter's
            // selected tip plus "home_page" as the source. onActivityResult only forwards to
            // super, so nothing here handles the result.
            ARouter.getInstance().build("/app/search")
                .withSerializable("search_tip",mPresenter.getSelectedTip())
                .withString("page_from_log","home_page")
                .navigation(getAppcompatActivity(),10001);
        });
        findView(R.id.frame_home_message_container).setOnClickListener(( v) -> {
            ARouter.getInstance().build("/app/message").navigation();
        });
        findView(R.id.contact_fab).setOnClickListener((v)->{
            // An alpha of 0 marks the button as hidden: the click sets it to 0 at the end, and
            // showFab animates it up to 0.5. A tap that arrives while the alpha is 0 is ignored.
            if(v.getAlpha()!=0){
                // Puts the bars back in their top-of-list look, the same look the scroll listener
                // sets when the offset is within half a screen width.
                setStatusBarAppearance(1,R.drawable.shape_main_top);
                setSearchBarAppearance(1,android.R.color.transparent);
                // The offset is reset straight away so the scroll logic treats the list as being
                // at the top while the smooth scroll is still running.
                scrollOffset=0;
                v.setVisibility(View.INVISIBLE);
                LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                // When the list is more than ten items down, it first jumps to item 10. The smooth
                // scroll then only animates the last ten items. For example, with item 40 last
                // visible it jumps to 10 and glides to 0.
                if(manager.findLastVisibleItemPosition()>10){
                    manager.scrollToPositionWithOffset(10,0);
                }
                getRecyclerView().smoothScrollToPosition(0);
                findView(R.id.contact_fab).setAlpha(0);
            }
        });
        // The initial id comes from AppInfoUtils, while onHiddenChanged reads "default_coin_id"
        // from MVPApplication with SAR as the fallback. Both must agree for the first comparison
        // to be correct.
        currentCoinId = AppInfoUtils.getDefaultCoinId();
    }

    public View getStatusBarView(){
        return findView(R.id.v_home_status_bar);
    }

    public View getSearchBar(){
        return findView(R.id.rl_home_search);
    }

    /**
     * The alpha and background are set together so the status bar never keeps one without the
     * other.
     */
    public void setStatusBarAppearance(float alpha,int backgroundResId){
        getStatusBarView().setAlpha(alpha);
        getStatusBarView().setBackgroundResource(backgroundResId);
    }

    public void setSearchBarAppearance(float alpha,int backgroundResId) {
        getSearchBar().setBackgroundResource(
            backgroundResId);
        getSearchBar().setAlpha(alpha);
    }



    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if(refreshLayout==null){
            refreshLayout=(SwipeRefreshLayout) findView(R.id.refresh_layout);
            // Drawing cache is turned off once, on the first lookup. Later calls return the cached
            // layout.
            refreshLayout.setDrawingCacheEnabled(false);
        }
        return refreshLayout;
    }



    /**
     * Replaced with an empty body, so this fragment shows nothing for network errors.
     */
    @Override
    public void showNetworkError(Throwable t) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getToolbarLayout() {
        // Returns 0 in place of a toolbar layout resource. The page uses its own status-bar view
        // and search bar instead.
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A spinner left running while the tab is hidden is stopped here.
        if(hidden){
            getSwipeRefreshLayout().setRefreshing(false);
        }
        else{
            //默认币种发生改变时刷新
            int newCoinId=MVPApplication.getInt("default_coin_id", DefaultCoin.SAR.getId());
            // For example, if the page loaded with coin 1 and the stored default is now 2, the id
            // is updated and the presenter reloads. If the ids match, nothing happens.
            if(currentCoinId!=newCoinId)
            {
                currentCoinId=newCoinId;
                mPresenter.onRefreshData();
            }
        }
    }

    protected MainHomePresenter createPresenter() {
        return new MainHomePresenter();
    }

    /**
     * mPresenter may still be null if this is called before the presenter exists, so the call is
     * skipped in that case.
     */
    public void refreshData(){
        if(mPresenter!=null){
            mPresenter.refreshHeadView();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        if(contentRecyclerView==null)
        {
            contentRecyclerView =(RecyclerView)findView(R.id.rv_content);
            // Half the screen width in pixels is the scroll threshold. For example, a screen 1080
            // px wide gives 540.
            int halfScreenWidth = getResources().getDisplayMetrics().widthPixels/2;
            // Because this runs inside the lazy lookup, the listener is attached only once.
            contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //ui变换与recyclerview滑动联系
                    //1. 上下拉刷新界面变换
                    boolean canPull=recyclerView.canScrollVertically(-1);
                    // canScrollVertically(-1) is true when the list is not at its top. In that
                    // case any running spinner is stopped and pull-to-refresh is disabled, so
                    // refreshing only works from the top.
                    if(canPull){
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                    getSwipeRefreshLayout().setEnabled(!canPull);

                    //bubble view
                    View bubbleView=findView(R.id.contact_fab);
                    // 2.搜索框， backtop：联动变化
                    scrollOffset+=dy;
                    // Clamps at 0 so upward scroll past the top cannot drive the offset negative.
                    scrollOffset = scrollOffset > 0 ? scrollOffset : 0;
                    if(scrollOffset>halfScreenWidth){
                        // The bars fade in over the quarter-width that follows the threshold. With
                        // a threshold of 540, an offset of 675 gives (135 × 2) / 540 = 0.5, and an
                        // offset of 810 gives 1, which the clamp then holds.
                        float alpha = (scrollOffset - halfScreenWidth) * 2.0f / halfScreenWidth;
                        alpha=alpha>=1?1:(alpha<=0?0:alpha);
                        // The button is shown only when it is not already visible, so scroll
                        // events do not restart its animation.
                        if(bubbleView.getVisibility()!=View.VISIBLE){
                            showFab(bubbleView);
                        }
                        setSearchBarAppearance(alpha,R.color.grey_ececec);
                        setStatusBarAppearance(alpha,R.color.orange);
                    }
                    else if(dy<=0){
                        // This branch runs only on upward or zero scroll below the threshold. For
                        // example, an offset of 270 with a threshold of 540 gives a search-bar
                        // alpha of 0.5, and an offset of 0 gives 1. Downward scroll below the
                        // threshold leaves the bars unchanged.
                        float  alpha = (halfScreenWidth - scrollOffset)*1.0f/ halfScreenWidth;
                        alpha=alpha<=0?0:(alpha>=1?1:alpha);
                        // The hide animation runs only when the button is currently visible.
                        if(bubbleView.getVisibility()==View.VISIBLE){
                            hideFab(bubbleView);
                        }
                        setSearchBarAppearance(alpha,android.R.color.transparent);
                        setStatusBarAppearance(1,R.drawable.shape_main_top);
                    }
                }
            });
        }
        return contentRecyclerView;
    }

    private void showFab(View view){
        // Cancelling first stops a running hide, whose listener then skips setting the view to
        // INVISIBLE.
        view.animate().cancel();

        // The button grows from zero scale and alpha up to an alpha of 0.5. That non-zero alpha is
        // what makes the back-to-top click take effect.
        view.setAlpha(0);
        view.setScaleY(0);
        view.setScaleX(0);
        view.animate().scaleX(1).scaleY(1).alpha(0.5f).setDuration(200).setInterpolator
            (new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible as the grow animation starts, so the animation is seen
                // from its first frame.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
    }

    private void hideFab(View view){
        view.animate().cancel();

        view.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200).setInterpolator
            (new FastOutLinearInInterpolator()).setListener(new AnimatorListenerAdapter() {
            // Records whether this hide was interrupted, for example by showFab cancelling it, so
            // the end callback does not hide a button that is being shown again.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // The view stays visible while it shrinks, and the flag is cleared for this run.
                view.setVisibility(View.VISIBLE);
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Only a hide that ran to completion makes the view INVISIBLE.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


}
