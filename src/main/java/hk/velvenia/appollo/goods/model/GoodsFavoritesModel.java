/*
 * Keeps the wishlist in step between the local database and the server, and logs goods events.
 * Every add or remove first updates the local DAO for each id given. It then sends one request
 * covering all the ids, but only when a user session exists. Server replies are ignored, so
 * isFavorite reads the local state. logClick is separate and uploads a click event.
 */
package hk.velvenia.appollo.goods.model;

import android.text.TextUtils;

import com.baozi.common.AppInfoUtils;
import com.baozi.common.JKotlinUtils;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.log.LogManager;
import com.baozi.log.LogUtils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.third.appsflyer.FirebaseManager;

import java.util.Arrays;
import java.util.Map;

import kotlin.Pair;

public class GoodsFavoritesModel {

    /**
     * true adds the ids and false removes them; both paths update the local store before any
     * network call.
     */
    public static void updateFavorites(boolean favorite, int... ids) {
        if (favorite) {
            addFavorites(ids);
        } else {
            removeFavorites(ids);
        }
    }

    /**
     * Reads only the local DAO, so it reflects changes made here before any server reply arrives.
     */
    public static boolean isFavorite(int id) {
        return DaoManager.getInstance().findCollectProduct(id) != null;
    }


    public static void addFavorites(int... ids) {
        // The ids are logged as one string, so ids 3 and 7 become "[3, 7]".
        FirebaseManager.logEvent("add_to_wishlist", JKotlinUtils.INSTANCE.bundleOf(
                new Pair<>("item_id", Arrays.toString(ids))
        ));
        for (int id : ids) {
            DaoManager.getInstance().addCollectProduct(id);
        }

        // Guests keep favorites only locally; the server is told only when isLoggedIn is true.
        if (AppInfoUtils.isLoggedIn()) {
            SimpleParams params = JParams.create()
                    .putP("productIds", ids);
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

    public static void removeFavorites(int... ids) {
        // Here a non-empty access token decides whether the server is called, rather than
        // isLoggedIn as in addFavorites.
        String token = AppInfoUtils.getAccessToken();
        for (int id : ids) {
            DaoManager.getInstance().removeCollectProduct(id);
        }
        if (!TextUtils.isEmpty(token)) {
            SimpleParams params = JParams.create()
                    .putP("productIds", ids);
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

    public static void logClick(int id, String type, Integer clickPosition, double price) {
        Map<String, Object> params = LogUtils.buildCommodityParams(id, type, clickPosition, price, null);
        // The event is uploaded as type "app", with the event name "c_click" wrapping the
        // commodity params.
        LogManager.upload(LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEventWithData("c_click", params))
                .build());
    }
}
