/*
 * Pages the products of one activity, with param as the activity id, into GoodsCategoryItem rows
 * for the special-topic screen. On a refresh the server's show style fills in an unset layout
 * style. The header then gets the title and, when flagged, a picture. bindItems keeps every stored
 * row on the shared style.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.bean.GoodsMinorListBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

import io.reactivex.Observable;

import java.util.List;

public class GoodsMinorListModel extends GoodsSwitchModel<TreeItem> {

    public GoodsMinorListModel(GoodsSpecialTopicPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadMinorItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadMinorItems(int index, int pageSize, boolean isRefresh) {
        // Built fresh each call from the page index and the activity id set through setParam.
        SimpleParams params = JParams.create()
                .putP("pageNum", index)
                .putP("activityId", param);
        return JApiImpl.getApi()
                .basePost("ablActiv/minorList", params)
                .compose(new JsonParesTransformer<>(GoodsMinorListBean.class))
                .flatMap(response -> {
                    if (isRefresh) {
                        // Only an unset style (-1) is filled from the response; STYLE_LIST from
                        // the server selects the list layout, and any other value falls back to
                        // STYLE_NORMAL.
                        if (showStyle == -1)
                            showStyle = response.getShowStyle() == GoodsSwitchModel.STYLE_LIST ? GoodsSwitchModel.STYLE_LIST : STYLE_NORMAL;
                        // A picFlag of 1 means the header shows picUrl; any other flag passes
                        // null, so there is no image.
                        updateHeader(response.getPicFlag() == 1 ? response.getPicUrl() : null, response.getTitle(), showStyle);
                    }
                    // The rows are returned, not stored; styling happens in bindItems once they
                    // are added to items.
                    List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getAblActivitySkuList(), GoodsCategoryItem.class, null);
                    return Observable.just(items);
                });
    }

    @Override
    public void bindItems() {
        for (TreeItem item : items) {
            TreeItem tempItem = item;
            final GoodsCategoryItem castItem = (GoodsCategoryItem) tempItem;
            castItem.setLayoutType(showStyle);
            // The row's source tag carries the activity id, giving "pri_activity_list@15" for
            // param "15".
            castItem.setFromType("pri_activity_list@" + param);
        }
    }

}
