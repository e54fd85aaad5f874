/*
 * Drives a goods category screen. It reads the category ids, name and source tag from the
 * launching intent and passes the ids to GoodsCategoryModel. A JTreeLoadPresenter then pages in
 * goods items, and bindItems stamps each one with source info and the current layoutMode. The
 * separate rv_dwl list gets its own adapter with one head item and five data-less group items.
 * layoutMode is shared between bindItems and toggleLayout, so items loaded after a toggle match
 * the mode already on screen.
 */
package hk.velvenia.appollo.goods.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baozi.frame.JBasePresenter;
import com.baozi.frame.JTreeLoadPresenter;
import com.baozi.mvp.presenter.LoadDataPresenter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;
import com.talratra.library.resource.helper.NullCheckHelper;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.SortEsDto;
import hk.velvenia.appollo.goods.item.goods.CategoryDwlGroupItem;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.model.GoodsCategoryModel;
import hk.velvenia.appollo.goods.model.SearchResultModel;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryPresenter extends JBasePresenter<GoodsCategoryActivity> {

    /**
     * Built at field initialisation with this presenter, so it exists before onCreate; both the
     * load presenter and readIntentExtras use this same instance.
     */
    private GoodsCategoryModel categoryModel = new GoodsCategoryModel(this);
    private JTreeLoadPresenter treeLoadPresenter;
    private int categoryId;
    private int parentCategoryId;
    /**
     * Stays empty when the intent carries no page_from_log, and is copied onto every loaded item
     * by bindItems.
     */
    private String pageFromLog = "";
    public SortEsDto sortDto = SearchResultModel.createSortDto(SearchResultModel.SortType.CATEGORYSORT);
    /**
     * Serves only the rv_dwl list; the paged goods list uses the wrapper that treeLoadPresenter
     * manages.
     */
    private TreeRecyclerAdapter adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFAULT);
    /**
     * 0 selects the linear icon and 1 the grid icon in applyLayoutMode; toggleLayout only ever
     * alternates between these two values.
     */
    private int layoutMode = 0;


    @Override
    public void onCreate() {
        // Runs first so treeLoadPresenter exists before anything can call onRefreshData or
        // toggleLayout.
        initTreeLoad();
        readIntentExtras();

        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView rvDwl = mView.findView(R.id.rv_dwl);
        rvDwl.setLayoutManager(new LinearLayoutManager(mView));
        rvDwl.setAdapter(adapter);
        // The head item is added before the group items, so it sits at the top of rv_dwl.
        adapter.getItemManager().addItem(new SimpleTreeItem(R.layout.item_category_dwl_head));

        List<TreeItem> items = new ArrayList<>();
        // Adds five group items whose data is set to null, so they render without bound content.
        for (int i=0; i<5; i++){
            CategoryDwlGroupItem treeItem = new CategoryDwlGroupItem();
            treeItem.setData((String) null);
            items.add(treeItem);
        }
        adapter.getItemManager().addItems(items);
    }


    private void readIntentExtras() {
        Bundle bundle = mView.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("category_id")) {
                // A missing key leaves the id at its default of 0.
                categoryId = bundle.getInt("category_id");
            }
            if (bundle.containsKey("category_parent_id")) {
                parentCategoryId = bundle.getInt("category_parent_id");
            }

            // Called whenever the intent has extras, even if neither id key is present; in that
            // case both ids passed are 0.
            categoryModel.setCategoryParams(categoryId,parentCategoryId);

            //param name
            if (bundle.containsKey("category_name")) {
                String categoryName = bundle.getString("category_name");
                mView.setSearchKeyword(categoryName);
            }
            if (NullCheckHelper.hasBundleKey(bundle,"page_from_log")){
                pageFromLog = bundle.getString("page_from_log");
            }
        }
    }


    private void initTreeLoad() {
        //create load presenter
        treeLoadPresenter = new JTreeLoadPresenter(mView, categoryModel, this);
        treeLoadPresenter.setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<TreeItem>() {
            @Override
            public void onDataLoaded(boolean hasNext, @NonNull List<TreeItem> list) {
                super.onDataLoaded(hasNext, list);
                // Items are stamped after the base handling, on the same list instance it
                // received.
                bindItems(list);
            }
        });
        //set adapter
        treeLoadPresenter.bindAdapterWrapper((view, adapter) -> {
            //set empty view
            //and then init logic again
            adapter.setEmptyItem(new SimpleTreeItem(R.layout.layout_empty).setClickHandler(holder -> {
                // Tapping the empty placeholder reloads through the same path as a
                // pull-to-refresh.
                onRefreshData();
            }));
            return adapter;
        });
    }


    private void bindItems(@NonNull List<TreeItem> items) {
        for (int i = 0; i < items.size(); i++) {
             // Assumes every loaded item is a GoodsCategoryItem; any other type throws
             // ClassCastException.
             GoodsCategoryItem item = (GoodsCategoryItem) items.get(i);
             // The id is sent as text, so categoryId 42 becomes "42".
             item.setFromInfo(categoryModel.tag, categoryId+"");
             item.setPageFrom(pageFromLog);
             item.setLayoutType(layoutMode);
        }
    }

    /**
     * override setting refresh data
     */
    @Override
    public void onRefreshData() {
        treeLoadPresenter.refresh();
    }


    /**
     * 切换布局 竖向或者是方块
     */
    public void toggleLayout() {
        // Flips between the two modes: 0 becomes 1 (grid icon), and 1 becomes 0 (linear icon).
        layoutMode = layoutMode == 0 ? 1 : 0;
        // Restamps only items already held by the load wrapper; rv_dwl items are left unchanged.
        for (TreeItem treeItem : treeLoadPresenter.getLoadWrapper().getItemManager().getAdapter().getData()) {
            GoodsCategoryItem item = (GoodsCategoryItem) treeItem;
            item.setLayoutType(layoutMode);
        }
        applyLayoutMode(layoutMode);
    }


    /**
     * 应用布局
     * @param layoutMode
     */
    private void applyLayoutMode(int layoutMode){
        //设置右侧图标
        switch (layoutMode) {
            // 竖向
            case 0:
                setImageResource(R.id.iv_switch, R.mipmap.icon_search_linear);
                break;
            // 方块
            case 1:
                setImageResource(R.id.iv_switch, R.mipmap.icon_serch_grid);
                break;
        }
        // Items only pick up a changed layout type when they rebind, so this notify must follow
        // the restamping.
        treeLoadPresenter.getLoadWrapper().getItemManager().notifyDataChanged();
    }

}
