/*
 * Groups cart requests as static helpers. Each helper builds its params, posts one call and
 * returns the resulting Observable, which the caller subscribes to and handles.
 */
package hk.velvenia.appollo.goods.model;

import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.talratra.library.resource.bean.CartSku;

import io.reactivex.Observable;

import java.util.List;

public class GoodsModel {

    /**
     * Adds count units of one sku; the reply passes through NetWorkTransformer and comes back as a
     * String.
     */
    public static Observable<String> addToCart(int count, String sku) {
        SimpleParams params = new SimpleParams();
        params.put("quantity", count);
        params.put("sku", sku);

        return JApiImpl.getApi()
                .basePost("v1/cart/add", params)
                .compose(new NetWorkTransformer<>());
    }

    /**
     * Sends the whole list in a single request under the key skuList.
     */
    public static Observable<Object> addBatchToCart(List<CartSku> skuList) {
        SimpleParams params = JParams.create()
                .putP("skuList", skuList);
        return JApiImpl.getApi()
                .basePost("v1/cart/batch-add", params)
                .compose(new NetWorkTransformer<>());
    }

    /**
     * Replaces oldSku in the cart with newSku at the given quantity. The reply goes through
     * SimpleTransformer first and is then parsed as Void, so callers use it only for success or
     * error.
     */
    public static Observable<Void> changeCartSku(String oldSku, String newSku, int quantity) {
        SimpleParams params = new SimpleParams();
        params.put("oldSku", oldSku);
        params.put("newSku", newSku);
        params.put("quantity", quantity);

        return JApiImpl.getApi()
                .basePost("v1/cart/change/sku", params)
                .compose(new SimpleTransformer<>())
                .compose(new JsonParesTransformer<>(Void.class));
    }

}
