/*
 * Pages a coupon's product list for the special-topic screen and turns each response into
 * GoodsCategoryItem rows. On a refresh it also pushes the brand logo and name into the header,
 * using the style state it shares with GoodsSwitchModel. The inherited param is sent as the coupon
 * id, so setParam must run before the first load.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.location.JApiImpl;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;

import hk.velvenia.appollo.goods.bean.GoodsCouponListBean;
import hk.velvenia.appollo.goods.item.goods.GoodsCategoryItem;
import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

import io.reactivex.Observable;

import java.util.List;

public class GoodsBrandModel extends GoodsSwitchModel<TreeItem> {

    public GoodsBrandModel(GoodsSpecialTopicPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<? extends TreeItem>> loadModel(int index, int pageSize, boolean isRefresh) {
        return loadBrandItems(index, pageSize, isRefresh);
    }

    public Observable<List<? extends TreeItem>> loadBrandItems(int index, int pageSize, boolean isRefresh) {
        // New params are built on every call, so nothing carries over from one page to the next.
        SimpleParams params = SimpleParams.create()
                .putP("couponId", param)
                .putP("pageNum", index);
        return JApiImpl.getApi()
                .basePost("coupon/getCouponProductList", params)
                .compose(new JsonParesTransformer<>(GoodsCouponListBean.class))
                .flatMap(response -> {
                    if (isRefresh) {
                        // A style chosen earlier, for example by toggleShowStyle, survives a
                        // refresh; only the unset value -1 falls back to STYLE_NORMAL.
                        if (showStyle == -1) showStyle = STYLE_NORMAL;
                        updateHeader(response.getBrandLogo(), response.getBrandName(), showStyle);
                    }
                    // The rows are only returned here; bindItems styles them once they reach the
                    // items list through addItems or replaceItems.
                    List<TreeItem> items = ItemHelperFactory.createTreeItemList(response.getCouponProductList(), GoodsCategoryItem.class, null);
                    return Observable.just(items);
                });
    }

    @Override
    public void bindItems() {
        for (TreeItem item : items) {
            TreeItem tempItem = item;
            // The cast holds for rows this model builds, which are all GoodsCategoryItem; any
            // other TreeItem in items would throw ClassCastException.
            final GoodsCategoryItem castItem = (GoodsCategoryItem) tempItem;
            // Applied on every rebind, so a toggle restyles rows already loaded; the from type
            // here is fixed and does not include param.
            castItem.setLayoutType(showStyle);
            castItem.setFromType("brand_list");
        }
    }

}
