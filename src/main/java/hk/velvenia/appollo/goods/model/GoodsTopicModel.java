/*
 * Pages the products of one topic, with param as the topic id, into GoodsCategoryItem rows for the
 * special-topic screen. On the first refresh the server chooses the layout style, and that choice
 * is then kept in the shared showStyle. Every refresh updates the header title and its optional
 * picture.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.bean.GoodsTopicBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

import io.reactivex.Observable;

import java.util.List;

public class GoodsTopicModel extends GoodsSwitchModel<TreeItem> {

    public GoodsTopicModel(GoodsSpecialTopicPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadTopicItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadTopicItems(int index, int pageSize, boolean isRefresh) {
        // Built fresh each call from the page index and the topic id.
        SimpleParams params = JParams.create()
                .putP("pageNum", index)
                .putP("topicId", param);
        return JApiImpl.getApi()
                .basePost("ablTopic/topic", params)
                .compose(new JsonParesTransformer<>(GoodsTopicBean.class))
                .flatMap(response -> {
                    if (isRefresh) {
                        int picFlag = response.getPicFlag();
                        // Only STYLE_LIST (1) from the server selects the list layout; any other
                        // value, such as 0 or 2, gives STYLE_NORMAL. A style that is already set,
                        // by an earlier refresh or a toggle, is left alone.
                        if (showStyle == -1)
                            showStyle = response.getShowStyle() == GoodsSwitchModel.STYLE_LIST ? GoodsSwitchModel.STYLE_LIST : STYLE_NORMAL;
                        // The picture is shown only when picFlag is 1; otherwise null is passed
                        // and the header gets no image.
                        updateHeader(picFlag == 1 ? response.getPicUrl() : null, response.getTitle(), showStyle);
                    }
                    // The rows are returned rather than stored; bindItems styles them after they
                    // are added to items.
                    List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getAblTopicProductList(), GoodsCategoryItem.class, null);
                    return Observable.just(items);
                });
    }

    @Override
    public void bindItems() {
        for (TreeItem item : items) {
            TreeItem tempItem = item;
            final GoodsCategoryItem castItem = (GoodsCategoryItem) tempItem;
            castItem.setLayoutType(showStyle);
            // Tags rows with the topic id, giving "pri_topic_list@7" for param "7".
            castItem.setFromType("pri_topic_list@" + param);
        }
    }

}
