/*
 * Pages the seckill deal products for the main deals screen as GoodsCategoryItem rows. It reuses
 * GoodsSwitchModel's item list and style toggle but talks to its own MainDealsPresenter. The base
 * presenter is left null, so the inherited updateHeader does nothing. On a refresh it picks a
 * header banner by app language and applies the current layout mode.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.GoodsMinorListBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.presenter.MainDealsPresenter;

import io.reactivex.Observable;

import java.util.List;

public class MainDealsModel extends GoodsSwitchModel<TreeItem> {

    /**
     * Receives the header and layout calls in place of the inherited presenter, which is null.
     */
    private MainDealsPresenter dealsPresenter;

    public MainDealsModel(MainDealsPresenter presenter) {
        super(null);
        dealsPresenter = presenter;
        // Starting at STYLE_NORMAL skips the unset -1 state, so no server value is needed to pick
        // a layout.
        showStyle = STYLE_NORMAL;
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadDealsItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadDealsItems(int index, int pageSize, boolean isRefresh) {
        // Only the page index is sent; this list does not depend on param.
        SimpleParams params = JParams.create()
                .putP("pageNum", index);
        return JApiImpl.getApi()
                .basePost("ablActiv/secKillList", params)
                .compose(new JsonParesTransformer<>(GoodsMinorListBean.class))
                .flatMap(response -> {
                    if (isRefresh) {
                        // English gets the en banner; every other language id gets the ar banner.
                        if (AppInfoUtils.getDefaultLanguageId() == Language.EN.getLanguageId()) {
                            dealsPresenter.setHeaderImage(R.mipmap.bg_deals_banner_en);
                        } else {
                            dealsPresenter.setHeaderImage(R.mipmap.bg_deals_banner_ar);
                        }
                        // Reapplies the current style on each refresh, so a toggled layout is
                        // kept.
                        dealsPresenter.applyLayoutMode(showStyle);
                    }
                    return Observable.just(ItemHelperFactory.createTreeItemList(response.getAblActivitySkuList(), GoodsCategoryItem.class, null));
                });
    }

    @Override
    public void bindItems() {
        for (TreeItem item : items) {
            TreeItem tempItem = item;
            final GoodsCategoryItem castItem = (GoodsCategoryItem) tempItem;
            castItem.setLayoutType(showStyle);
            // param is set only through setParam; if it was never set, the tag reads "deals@null"
            // by Java string concatenation.
            castItem.setFromType("deals@" + param);
        }
    }

}
