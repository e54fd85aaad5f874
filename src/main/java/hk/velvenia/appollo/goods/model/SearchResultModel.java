/*
 * Runs a paged product search for a keyword and turns each returned product into a tree list item.
 * It keeps every item loaded so far, so that the layout toggle can restyle all of them. loadModel
 * forwards to loadProducts, which calls the recommendation endpoint instead when recommend is set
 * and the call is not a retry. Each search sends the current sort list: it starts with the
 * click-count sort, and setSort replaces it. The layout mode starts at -1, cycleSortMode flips it
 * between 0 and 1, and appendItems applies the current mode to each new page.
 */
package hk.velvenia.appollo.goods.model;

import android.support.annotation.NonNull;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.frame.JLoadModel;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.bean.GoodsSearchBean;
import hk.velvenia.appollo.goods.bean.SortEsDto;
import hk.velvenia.appollo.goods.bean.search.SearchAssociateBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.item.goods.GoodsRecommendItem;
import hk.velvenia.appollo.goods.presenter.SearchResultPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SearchResultModel extends BaseModel<SearchResultPresenter> implements JLoadModel {

    private List<TreeItem> items = new ArrayList<>();
    /**
     * -1 until cycleSortMode is first called, and appendItems passes it unchanged to each new item
     * as its layout type.
     */
    private int sortMode = -1;
    private boolean recommend;
    private String keyword;
    /**
     * Holds exactly one entry: the constructor adds the click-count sort, and setSort clears the
     * list before adding.
     */
    private List<SortEsDto> sortList = new ArrayList<>();

    @Override
    public Object loadModel(int pageNum, int pageSize, boolean retry) {
        return loadProducts(pageNum, pageSize, retry);
    }

    public SearchResultModel(SearchResultPresenter presenter) {
        super(presenter);
        SortEsDto esDto = new SortEsDto();
        esDto.setSort(SortType.CLICKCOUNT.sort);
        esDto.setSortName(SortType.CLICKCOUNT.name);
        sortList.add(esDto);
    }

    /**
     * Goes -1 → 0 → 1 → 0 and so on, then casts each stored item to GoodsCategoryItem. Any other
     * item type in items would throw ClassCastException here.
     */
    public int cycleSortMode() {
        if (sortMode == -1) {
            sortMode = 0;
        }else{
            sortMode = sortMode == 0 ? 1 : 0;
        }
        for (TreeItem item : items) {
            GoodsCategoryItem categoryItem = ((GoodsCategoryItem) item);
            categoryItem.setLayoutType(sortMode);
        }
        return sortMode;
    }

    public List<TreeItem> getItems() {
        return items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public Observable<List<? extends TreeItem>> loadProducts(int pageNum, int pageSize, boolean retry) {
        Observable<List<? extends TreeItem>> ob;
        // A retry always runs the keyword search, even while recommend is set.
        if (retry || !recommend) {
            SimpleParams params = JParams.create()
                    .putP("pageNum", pageNum)
                    .putP("sortEsDtoList", sortList)
                    .putP("skw", keyword)
                    .putP("pageSize", 10);
            ob = JApiImpl.getApi()
                    .basePost("goods/searcherV1", params)
                    .compose(new JsonParesTransformer<>(GoodsSearchBean.class))
                    .map(bean -> {
                        // The clear runs inside map, so the old items go only once the response
                        // arrives, just before the fresh page is appended.
                        if (retry) {
                            items.clear();
                        }
                        return appendItems(bean.getProducts());
                    });
        } else {
            // Recommended items are not added to items, so cycleSortMode never restyles them.
            ob = loadRecommended(pageNum);
        }
        return ob;
    }

    public Observable<List<? extends TreeItem>> loadRecommended(int page) {
        SimpleParams params = SimpleParams.create()
                .putP("pageNum", page)
                .putP("pageSize", 10)
                .putP("recommendType", 4);
        return JApiImpl.getApi()
                .basePost("noactk/ablRecommnd/product", params)
                .compose(new JsonArrayParesTransformer<>(GoodsCategoryBean.class))
                .map(list -> ItemHelperFactory.createTreeItemList(list, GoodsRecommendItem.class, null));
    }

    @NonNull
    private List<TreeItem> appendItems(List<GoodsCategoryBean> list) {
        // The new page is added to the cumulative items list, but only that page is returned for
        // the caller to append.
        List<TreeItem> treeItems = ItemHelperFactory.createTreeItemList(list, (TreeItemGroup) null);
        for (TreeItem treeItem : treeItems) {
            GoodsCategoryItem categoryItem = ((GoodsCategoryItem) treeItem);
            categoryItem.setLayoutType(this.sortMode);
            categoryItem.setFromInfo("search", "");
            categoryItem.setPageFrom("s_result");
        }
        this.items.addAll(treeItems);
        return treeItems;
    }

    public void setSort(SortEsDto esDto) {
        sortList.clear();
        sortList.add(esDto);
    }

    /**
     * Static and stateless; text.toString() throws on a null text.
     */
    public static Observable<SearchAssociateBean> searchAssociates(CharSequence text) {
        return JApiImpl.getApi()
                .basePost("goods/noactk/productKeyword", JParams.create().putP("skw", text.toString()))
                .compose(new JsonParesTransformer<>(SearchAssociateBean.class));
    }

    public static SortEsDto createSortDto(SortType sortType) {
        SortEsDto sortEsDto = new SortEsDto();
        sortEsDto.setSort(sortType.sort);
        sortEsDto.setSortName(sortType.name);
        return sortEsDto;
    }

    /**
     * Each constant pairs the field name sent as sortName with the sort value sent beside it.
     * PRICE_UP and PRICE_DOWN share a name and differ only in that value.
     */
    public enum SortType {

        PRICE_UP("priceSort", 0),
        PRICE_DOWN("priceSort", 1),
        POPULARITY("popularity", 1),
        CREATETIME("createTime", 1),
        CLICKCOUNT("clickCount", 1),

        CATEGORYSORT("categorySort", 0);

        private final String name;

        private final int sort;

        SortType(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }


    }
}
