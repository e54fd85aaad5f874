/*
 * Keeps product favourites in step between the local DaoManager store and the server, and uploads
 * click events. setFavorites routes to addFavorites or removeFavorites. Each writes every id to
 * the local store, then posts the ids to the add or remove path only when a stored access token is
 * non-empty, and ignores the reply. Without a token only the local store changes.
 */
package hk.velvenia.appollo.order.model;

import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.log.LogManager;
import com.baozi.log.LogUtils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.manager.DaoManager;

import java.util.Map;

/**
 * 收藏逻辑
 */

public class OrderFavoritesModel {

    /**
     * With no ids, nothing changes locally, but a request with an empty id array is still sent
     * when a token exists.
     */
    public static void setFavorites(boolean isFavorites, int... productIds){
        if (isFavorites){
            addFavorites(productIds);
        }else {
            removeFavorites(productIds);
        }
    }

    public static void addFavorites(int... productIds) {
        // A missing "accessToken" entry defaults to "", which counts as no token.
        String accessToken = MVPApplication.getString("accessToken", "");
        for (int p : productIds) {
            DaoManager.getInstance().addCollectProduct(p);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            // All ids go in one request as the productIds array, not one request each.
            SimpleParams params = JParams.create()
                    .putP("accessToken", accessToken)
                    .putP("productIds", productIds);
            // The reply is dropped by an empty onSuccess, and a failed request does not undo the
            // local change already made.
            JApiImpl.getApi()
                    .basePost("v1/userCollection/add", params)
                    .compose(new JsonParesTransformer<>(String.class))
                    .subscribe(new JObserver<String>() {
                        @Override
                        public void onSuccess(String s) {

                        }
                    });

        }
    }

    public static void removeFavorites(int... productIds) {
        for (int p : productIds) {
            DaoManager.getInstance().removeCollectProduct(p);
        }
        String accessToken = MVPApplication.getString("accessToken", "");
        if (!TextUtils.isEmpty(accessToken)) {
            SimpleParams params = JParams.create()
                    .putP("accessToken", accessToken)
                    .putP("productIds", productIds);
            JApiImpl.getApi()
                    .basePost("v1/userCollection/remove", params)
                    .compose(new JsonParesTransformer<>(String.class))
                    .subscribe(new JObserver<String>() {
                        @Override
                        public void onSuccess(String s) {

                        }
                    });
        }
    }


    /**
     * Builds commodity params (last argument null) and uploads an "app" type event named
     * "c_click"; quantity may be null and is passed on as is.
     */
    public static void trackClick(
            int productId,
            String skuId,
            Integer quantity,
            double customRate
    ) {
        Map<String, Object> dataMap = LogUtils.buildCommodityParams(
                productId,
                skuId,
                quantity,
                customRate,
                null);
        LogManager.upload(LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEventWithData("c_click", dataMap))
                .build());

    }
}
