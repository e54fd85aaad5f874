/*
 * Loads one page of goods for a category or subcategory, sorted by the presenter's current sort
 * settings, and turns the page's entries into tree rows. The filter params live in a single field
 * that is reused across pages. setCategoryParams replaces that field, and each load writes the
 * page number and sort list into the same object. setCategoryParams must therefore be called
 * before the first loadModel.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.frame.JLoadModel;
import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.bean.Page;

import hk.velvenia.appollo.goods.presenter.GoodsCategoryPresenter;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class GoodsCategoryModel extends BaseModel<GoodsCategoryPresenter> implements JLoadModel {

    /**
     * Reused for every page of the current category; it stays null until setCategoryParams runs.
     */
    private SimpleParams params;

    public String tag = "goods_category";

    public GoodsCategoryModel(GoodsCategoryPresenter presenter) {
        super(presenter);
    }

    /**
     * A nonzero second-level id wins and only twoCategoryId is sent; for (12, 0) only categoryId
     * 12 is sent.
     */
    public void setCategoryParams(int categoryId, int secondCategoryId) {
        params = new SimpleParams();
        if (secondCategoryId != 0)
            params.putP("twoCategoryId", secondCategoryId);
        else
            params.putP("categoryId", categoryId);
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadCategoryItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadCategoryItems(int index, int pageSize, boolean isRefresh) {
        // Writes the page number and sort list into the shared params on each call, reading
        // presenter.sortDto as it is at that moment.
        params.putP("pageNum", index)
                .putP("sortEsDtoList", Collections.singletonList(presenter.sortDto));
        return JApiImpl.getApi()
                .basePost("goods/list", params)
                .compose(new JsonParesTransformer<>(Page.class))
                .map(response -> JSONFactory.toJson(response.getLists()))
                .map(json -> {
                    List<GoodsCategoryBean> beans = JSONFactory.fromJsonList(json, GoodsCategoryBean.class);
                    // A null group makes the created rows top-level.
                    return ItemHelperFactory.createTreeItemList(beans, (TreeItemGroup) null);
                });
    }

}
