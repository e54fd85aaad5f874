/*
 * Builds the home screen. A header view is filled from a JSON string that MVPApplication.getString
 * returns under "home" and parsed into GoodsHomeBean. Below it, a JTreeLoadPresenter pages in
 * items 50 at a time into a six-span grid and tags each goods item with the home_page source. The
 * search hint is driven over RxBus: bindHomeData posts the tips list under code 1000, and events
 * under code 1001 carry the selected tip shown in the search bar. headerWrapper is created in the
 * adapter callback around the load adapter, with headView's content as its header. The data
 * callbacks, error handlers and bindHomeData all go through it.
 */
package hk.velvenia.appollo.goods.presenter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.baozi.frame.JBasePresenter;
import com.baozi.frame.JTreeLoadPresenter;
import com.baozi.location.JObserver;
import com.baozi.mvp.presenter.LoadDataPresenter;
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.example.lib_common_util.AppUtils;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.item.main.GoodsHomeHeadView;
import hk.velvenia.appollo.goods.model.MainHomeModel;
import hk.velvenia.appollo.goods.ui.fragment.MainHomeFragment;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

public class MainHomePresenter extends JBasePresenter<MainHomeFragment> {

    private GoodsHomeHeadView headView;
    private JTreeLoadPresenter loadPresenter;
    private TextView searchText;
    private HeaderAndFootWrapper<TreeItem> headerWrapper;
    /**
     * Null until the first code 1001 event arrives; exposed through getSelectedTip.
     */
    private GoodsHomeBean.Tips.ListBean selectedTip;

    public GoodsHomeBean.Tips.ListBean getSelectedTip(){
        return selectedTip;
    }

    @Override
    public void onCreate() {
        // Kept local, so only the load presenter holds a reference to the model.
        MainHomeModel model = new MainHomeModel(this);

        //初始化头部view
        initHeaderViews();
        //加载首页数据
        loadHomeData();
        //初始化 recycler view
        initRecyclerView();
        //初始化 load presenter
        loadPresenter = new JTreeLoadPresenter(mView, model, this);
        // Passes 50 to the load presenter through setPageSize(int).
        loadPresenter.setPageSize(50);
        loadPresenter.setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<TreeItem>() {
            @Override
            public void onDataLoaded(boolean hasNext, @NonNull List<TreeItem> list) {
                super.onDataLoaded(hasNext, list);
                for (int i=0; i<list.size(); i++){
                    TreeItem treeItem = list.get(i);
                    // Only goods category items are tagged; other item types in the page are left
                    // as they are. The source id is empty.
                    if (treeItem instanceof GoodsCategoryItem){
                        ((GoodsCategoryItem) treeItem).setFromInfo("home_page","");
                        ((GoodsCategoryItem) treeItem).setPageFrom("home_page");
                    }
                }
                // hideLoading runs only when the hasNext flag is true.
                if (hasNext){
                     mView.hideLoading();
                }
            }

            @Override
            public void onLoadError(boolean hasNext, Throwable t) {
                super.onLoadError(hasNext, t);
                if (hasNext){
                    // The error view is shown only when hasNext is true; for UnknownHostException
                    // or ConnectException the view's showError(t, false) is also called.
                    headerWrapper.getItemManager().notifyDataChanged();
                    if (t instanceof UnknownHostException || t instanceof ConnectException){
                        mView.showError(t,false);
                    }
                }
            }
        });
        //set adapter
        loadPresenter.bindAdapterWrapper((view, adapter) -> {
            //set empty view
            //and then init logic again
            adapter.setEmptyItem(new SimpleTreeItem(R.layout.layout_error_exception).setClickHandler(holder -> {
                onRefreshData();
            }));
            // Wraps the load adapter so headView's content appears above the paged items; this
            // wrapper is returned as the list adapter.
            headerWrapper = new HeaderAndFootWrapper<>(adapter);
            headerWrapper.addHeaderView(headView.getContentView());
            return headerWrapper;
        });
    }



    /**
     * 初始化头部view
     */
    private void initHeaderViews(){
        // The search text view is looked up once so the bus handler below can update it.
        searchText = (TextView) mView.getSearchBar().findViewById(R.id.tv_home_search_text);

        //Android 版本 4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
           int statusBarHeight = AppUtils.getStatusBarHeight(mView.getContext());
           CoordinatorLayout.LayoutParams statusParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
           mView.getStatusBarView().setLayoutParams(statusParams);

            int searchHieght = (int)AppUtils.getDimension(mView.getContext(), R.dimen.dp48);
            CoordinatorLayout.LayoutParams searchParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchHieght);
            searchParams.topMargin = statusBarHeight;
            mView.getSearchBar().setLayoutParams(searchParams);
        }


       // Expects each code 1001 payload to be a Tips.ListBean, whose keyword becomes the search
       // bar text.
       RxBus.getInstance().toCodedObservable(1001,ActionEvent.class)
            .subscribe(new JObserver<ActionEvent>(this, event -> {
                selectedTip = (GoodsHomeBean.Tips.ListBean) event.getPayload();
                searchText.setText(selectedTip.getKeyword());
            }));
    }


    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView(){
        RecyclerView recyclerView = mView.findView(R.id.rv_content);

        //create default layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(mView.getContext(), 6);
        //set layout manager
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData(){
        headView = new GoodsHomeHeadView(mView.getContext());

        // The stored string is parsed with JSONFactory on the way down the chain; onSuccess
        // receives the parsed bean.
        Observable.just(MVPApplication.getString("home",""))
                .compose(new SimpleTransformer<String>())
                .map(s->JSONFactory.fromJson(s,GoodsHomeBean.class))
                .subscribe(new JObserver<GoodsHomeBean>(this) {

                    @Override
                    public void onSuccess(GoodsHomeBean goodsHomeBean) {
                        //绑定数据
                        bindHomeData(goodsHomeBean);

                        //刷新设置了自定义类型的头部
                        List<TreeItem> items = ItemHelperFactory.createTreeItemList(goodsHomeBean.getAblHomePosition(),(TreeItemGroup)null);
                        headerWrapper.getItemManager().addItems(items);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        //隐藏头部
                        headerWrapper.setHeadersVisible(false);
                    }
                });

    }


    /**
     * 绑定首页数据
     * @param goodsHomeBean
     */
    public void bindHomeData(GoodsHomeBean goodsHomeBean){
        // Headers are made visible again before being filled, which undoes a hide from an earlier
        // failure.
        headerWrapper.setHeadersVisible(true);
        //设置自定义配置的内容
        headView.updateCustomCategory(goodsHomeBean.getAblCustomCategory());
        headView.setBannerData(goodsHomeBean.getAblBanner());
        headView.updateAblHomeNotice(goodsHomeBean.getAblHomeNotice());
        // One notify after all three header sections are updated redraws the header at once.
        headerWrapper.notifyDataSetChanged();

        GoodsHomeBean.Tips tips = goodsHomeBean.getTips();
        // Without tips, no code 1000 event is posted and the search bar keeps its current text.
        if (tips != null) {
            //设置搜索框
            ActionEvent actionEvent = new ActionEvent();
            actionEvent.setPayload(tips.getList());
            RxBus.getInstance().postCoded(1000,actionEvent);
        }
    }


    public void refreshHeadView(){
        // Guards against a call made before loadHomeData has created the header view.
        if (headView != null){
            headView.refreshCustomCategory();

        }
    }


    @Override
    public void onRefreshData(){
        loadPresenter.refresh();
    }
}
