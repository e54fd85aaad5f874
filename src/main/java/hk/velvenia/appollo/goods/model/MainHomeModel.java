/*
 * Builds the home feed as tree rows. A refresh combines three requests, joined with zipWith: the
 * home content, the flash sales and the first recommendation page. The rows come out in this
 * order: flash sale, home positions, recommendation title, recommendations. Later pages load only
 * recommendations. Home content JSON is cached on the way through. A failed recommendation request
 * turns into an empty page, so it cannot fail the refresh by itself.
 */
package hk.velvenia.appollo.goods.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.frame.JLoadModel;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;
import hk.velvenia.appollo.goods.bean.GoodsReCommonsBean;
import hk.velvenia.appollo.goods.bean.flash.AblActivLimitedTimeInfoDto;
import hk.velvenia.appollo.goods.item.flash.FlashSaleHomeGroupItem;
import hk.velvenia.appollo.goods.item.goods.GoodsRecommendItem;
import hk.velvenia.appollo.goods.model.flashsale.FlashSaleMode;
import hk.velvenia.appollo.goods.presenter.MainHomePresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MainHomeModel extends BaseModel<MainHomePresenter> implements JLoadModel {

    public MainHomeModel(MainHomePresenter presenter) {
        super(presenter);
    }

    /**
     * A single shared header row placed before the recommendations on each refresh; its layout
     * needs no data, so onBindViewHolder is empty.
     */
    TreeItem recommendTitleItem = new TreeItem() {
        @Override
        public int getLayoutId() {
            return R.layout.layout_recommend_title;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder) {

        }
    };

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadHomeItems(index, pageSize, isRefresh);
    }

    /**
     * Caches the raw JSON before parsing, so the saved copy is the server text as received.
     */
    public Observable<GoodsHomeBean> loadHomeContent() {
        SimpleParams params = JParams.create();
        return JApiImpl.getApi()
                .basePost("ablHome/content", params)
                .doOnNext((Consumer<BaseResponse<String>>) response -> {
                    String json = response.getData();
                    // Empty data does not overwrite an earlier copy cached under "home".
                    if (!TextUtils.isEmpty(json)) {
                        MVPApplication.saveString("home", json);
                    }
                })
                .compose(new JsonParesTransformer<>(GoodsHomeBean.class));
    }

    public Observable<GoodsReCommonsBean> loadRecommends(int index, int pageSize) {
        SimpleParams params = JParams.create()
                .putP("pageNum", index)
                .putP("pageSize", pageSize);
        return JApiImpl.getApi()
                .basePost("home/recommends", params)
                .compose(new JsonParesTransformer<>(GoodsReCommonsBean.class))
                .onErrorReturn((error) -> new GoodsReCommonsBean(new ArrayList<>()));
    }

    public Observable<List<? extends TreeItem>> loadHomeItems(int index, int pageSize, boolean isRefresh) {
        // Later pages skip the home content and flash sales and return only recommendations as
        // plain rows.
        if (!isRefresh) {
            return loadRecommends(index, pageSize)
                    .flatMap(response -> {
                        List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getHomeCategoryBeanList(), (TreeItemGroup) null);
                        return Observable.just(items);
                    });
        }
        return loadHomeContent()
                .zipWith(FlashSaleMode.Companion
                        .getFlashSales(0), (response, flashSaleBean) -> {
                    // Hands the parsed home data to the presenter before the rows are returned.
                    presenter.bindHomeData(response);
                    List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getAblHomePosition(), (TreeItemGroup) null);

                    ArrayList<AblActivLimitedTimeInfoDto> list = flashSaleBean.getAblActivLimitedTimeInfoDtos();
                    // Only the first flash sale is shown, as the top row; a null or empty list
                    // adds nothing.
                    if (list != null && !list.isEmpty()) {
                        FlashSaleHomeGroupItem flashSaleItem = new FlashSaleHomeGroupItem();
                        flashSaleItem.setData(list.get(0));
                        items.add(0, flashSaleItem);
                    }

                    return items;
                })
                .zipWith(loadRecommends(index, pageSize), (items, response) -> {
                    List<TreeItem> item = ItemHelperFactory.createTreeItemList(response.getHomeCategoryBeanList(), GoodsRecommendItem.class, null);
                    // The title row is added only when there are recommendations, so an empty or
                    // failed page leaves no lone title.
                    if (!item.isEmpty()) {
                        item.add(0, recommendTitleItem);
                    }
                    items.addAll(item);
                    return items;
                });
    }

}
