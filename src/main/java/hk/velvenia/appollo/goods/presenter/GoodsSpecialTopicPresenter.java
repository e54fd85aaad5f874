/*
 * Shows a goods list whose data source is chosen by the intent's "type" extra: "2" uses topics,
 * "3" a minor list, "7" and "11" a custom category, and "8" brands. The chosen GoodsSwitchModel
 * receives the "content" extra as its parameter. The load presenter sits on a header-and-footer
 * wrapper that holds an initially hidden header image, laid out in a two-column grid. Each loaded
 * page is fed back into the model, and tapping an item opens /goods/detail with fields read from
 * its GoodsListBean. Public methods let the view show the header image, set the title and switch
 * the layout icon.
 */
package hk.velvenia.appollo.goods.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.frame.JBasePresenter;
import com.baozi.frame.JTreeLoadPresenter;
import com.baozi.mvp.presenter.LoadDataPresenter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.adpater.wrapper.BaseWrapper;
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.helper.NullCheckHelper;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.model.GoodsBrandModel;
import hk.velvenia.appollo.goods.model.GoodsCustomCategoryModel;
import hk.velvenia.appollo.goods.model.GoodsMinorListModel;
import hk.velvenia.appollo.goods.model.GoodsSwitchModel;
import hk.velvenia.appollo.goods.model.GoodsTopicModel;
import hk.velvenia.appollo.goods.ui.activity.GoodsSpecialTopicActivity;

import java.util.List;

public class GoodsSpecialTopicPresenter extends JBasePresenter<GoodsSpecialTopicActivity> {

    /**
     * Holds the model chosen from the type extra; it is shared by loading, paging callbacks and
     * applyDefaultLayout.
     */
    private GoodsSwitchModel<TreeItem> switchModel;
    private JTreeLoadPresenter loadPresenter;
    private String type;
    private ImageView headerImage;
    /**
     * Created lazily by getHeaderWrapper; loadHeaderImage relies on it already existing.
     */
    private HeaderAndFootWrapper<TreeItem> headerWrapper;

    @Override
    public void onCreate() {
        type = mView.getIntent().getStringExtra("type");
        String content = mView.getIntent().getStringExtra("content");
        // Each listed type code maps to one model class; "7" and "11" share the custom category
        // model.
        switch (type){
            case "2":
                switchModel = new GoodsTopicModel(this);
                break;
            case "3":
                switchModel = new GoodsMinorListModel(this);
                break;
            case "7":
            case "11":
                switchModel = new GoodsCustomCategoryModel(this);
                break;
            case "8":
                switchModel = new GoodsBrandModel(this);
                break;
        }
        // The content extra is handed over before the load presenter is built around the model.
        switchModel.setParam(content);

        // The two-column grid is set on the RecyclerView before the load presenter attaches its
        // adapter.
        initLayoutManager();
        // getHeaderWrapper builds the header wrapper here, so the header image exists from the
        // first load.
        loadPresenter = new JTreeLoadPresenter(getHeaderWrapper(), mView, switchModel, this);
        loadPresenter.setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<TreeItem>() {
            @Override
            public void onDataLoaded(boolean hasNext, @NonNull List<TreeItem> list) {
                super.onDataLoaded(hasNext, list);
                // When hasNext is true, the model's items are replaced with this list; otherwise
                // the list is appended.
                if (hasNext) {
                    switchModel.replaceItems(list);
                } else {
                    switchModel.addItems(list);
                }
            }
        });
        //set adapter
        loadPresenter.bindAdapterWrapper((view, adapter) -> {
            //set empty view
            //and then init logic again
            adapter.setEmptyItem(new SimpleTreeItem(R.layout.layout_empty).setClickHandler(holder -> {
                loadPresenter.refresh();
            }));
            // The clicked position is resolved through the same adapter that holds the items, then
            // passed to openItemDetail.
            adapter.setOnItemClickListener((holder, position) -> {
                //open item detail
                openItemDetail(adapter.getItem(position));
            });
            return adapter;
        });


       // Starts with the grid icon, matching the two-column grid. It must run after loadPresenter
       // is assigned because applyLayoutMode notifies through it.
       applyLayoutMode(1);
    }


    /**
     * 打开item 详情
     * @param treeItem
     */
    private void openItemDetail(TreeItem treeItem){
        Bundle bundle = new  Bundle();

        // The incoming page_from_log is forwarded only when present. For types 7, 11 and 8 it is
        // then overwritten with "home_page", since putString replaces existing keys.
        Bundle incomingBundle = mView.getIntent().getExtras();
        if (NullCheckHelper.hasBundleKey(incomingBundle,"page_from_log")){
            bundle.putString("page_from_log",incomingBundle.getString("page_from_log"));
        }
        switch (type){
            case "2":
            case "3":
                // Expects a GoodsCategoryItem holding a GoodsListBean; other item types would fail
                // the casts.
                GoodsCategoryItem item = (GoodsCategoryItem)treeItem;
                GoodsListBean bean = (GoodsListBean)item.getData();

                bundle.putString("sku",bean.getSku());
                bundle.putString("image_url",bean.getPicUrl() == null? bean.getSkuMediumImg() : bean.getSkuMediumImg());
                bundle.putInt("product_id",bean.getProductId());
                bundle.putString("goods_from",item.getFromType());
                ARouter.getInstance().build("/goods/detail")
                        .with(bundle).navigation();
                break;
            case "7":
            case "11":
            case "8":
                 // Reuses the item and bean variables declared in the earlier case, which is legal
                 // because all cases of a switch share one scope.
                 item = (GoodsCategoryItem)treeItem;
                 bean = (GoodsListBean)item.getData();
                bundle.putString("page_from_log","home_page");
                bundle.putString("sku",bean.getSku());
                bundle.putString("image_url",bean.getSkuMediumImg());
                bundle.putInt("product_id",bean.getProductId());
                bundle.putString("goods_from",item.getFromType());
                ARouter.getInstance().build("/goods/detail")
                        .with(bundle).navigation();
                break;
        }
    }


    private void initLayoutManager(){
        //get recycler view
        RecyclerView recyclerView = mView.getRecyclerView();
        //create default layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(mView.getContext(), 2);
        //set layout manager
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefreshData(){
        loadPresenter.refresh();
    }

    /**
     * 获取 header and footer wrapper 方便后续添加
     *
     * @return
     */
    public BaseWrapper<TreeItem> getHeaderWrapper() {
        if (headerWrapper == null) {
            headerImage = new ImageView(mView.getContext());
            headerImage.setVisibility(View.GONE);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The header is half the screen width tall, so a 1080 px wide display gives a 540 px
            // header.
            headerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mView.getResources().getDisplayMetrics().widthPixels/2));
            headerWrapper = new HeaderAndFootWrapper<>(new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL));
            headerWrapper.addHeaderView(headerImage);
        }
        return headerWrapper;
    }

    /**
     * 加载头部图片
     * @param url
     */
    public void loadHeaderImage(String url){
        // A null or empty url hides the header. Otherwise the header is shown and the image is
        // loaded into the view created by getHeaderWrapper.
        if (TextUtils.isEmpty(url)){
            headerWrapper.setHeadersVisible(false);
        }else {
            headerWrapper.setHeadersVisible(true);

            ImageLoaderUtil.getInstance().loadImage(url,headerImage);

        }
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        //设置title
        mView.setToolbarTitle(title);
    }



    public void applyDefaultLayout(){
        // toggleShowStyle returns the new mode, which then selects the icon and triggers a rebind.
        applyLayoutMode(switchModel.toggleShowStyle());
    }



    /**
     * 应用布局
     * @param layoutMode
     */
    public void applyLayoutMode(int layoutMode){
        // Values other than 0 and 1 leave the icon unchanged, but the list is still notified
        // below.
        switch (layoutMode){
            case 0:
                setImageResource(R.id.ib_right,R.mipmap.icon_search_linear);
                break;
            case 1:
                setImageResource(R.id.ib_right,R.mipmap.icon_serch_grid);
                break;
        }
        // The notify makes items rebind so they pick up the model's current show style.
        loadPresenter.getLoadWrapper().getItemManager().notifyDataChanged();
    }
}
