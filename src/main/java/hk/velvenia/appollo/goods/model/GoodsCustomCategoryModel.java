/*
 * Pages the products of one custom category, where param is the category detail id, and renders
 * them as GoodsCategoryItem rows on the special-topic screen. On a refresh the response title
 * becomes the screen title and the header is shown with no image. The layout style shared through
 * GoodsSwitchModel is then settled and applied.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.location.JApiImpl;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.bean.GoodsCustomCategoryBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

import io.reactivex.Observable;

import java.util.List;

public class GoodsCustomCategoryModel extends GoodsSwitchModel<TreeItem> {

    public GoodsCustomCategoryModel(GoodsSpecialTopicPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadCustomCategoryItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadCustomCategoryItems(int index, int pageSize, boolean isRefresh) {
        // Built fresh per call from the detail id set through setParam and the page index.
        SimpleParams params = SimpleParams.create()
                .putP("ablCustomCategoryDetailId", param)
                .putP("pageNum", index);
        return JApiImpl.getApi()
                .basePost("ablCustomCatgory/customCategoryDetail", params)
                .compose(new JsonParesTransformer<>(GoodsCustomCategoryBean.class))
                .flatMap(response -> {
                    if (isRefresh) {
                        // Set directly on the presenter, so even an empty title is passed on,
                        // unlike updateHeader, which skips empty titles.
                        presenter.setTitle(response.getTitle());
                        presenter.loadHeaderImage(null);
                        // Only an unset style (-1) defaults to STYLE_NORMAL; a style picked
                        // earlier is kept across refreshes.
                        if (showStyle == -1) showStyle = STYLE_NORMAL;
                        // A null url leaves the header without an image; this call also applies
                        // the layout mode to the presenter.
                        updateHeader(null, response.getTitle(), showStyle);
                    }
                    List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getAblCusCatProDtoList(), GoodsCategoryItem.class, null);
                    return Observable.just(items);
                });
    }

    @Override
    public void bindItems() {
        for (TreeItem item : items) {
            TreeItem tempItem = item;
            // Every row built by this model is a GoodsCategoryItem; any other TreeItem in items
            // would fail this cast.
            final GoodsCategoryItem castItem = (GoodsCategoryItem) tempItem;
            castItem.setLayoutType(showStyle);
            // The from type carries the detail id, so param "42" gives "custom_category@42".
            castItem.setFromType("custom_category@" + param);
        }
    }

}
