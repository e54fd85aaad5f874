/*
 * Declares the model operation for taking a coupon, which returns an Observable of an untyped
 * server result.
 */
package hk.velvenia.appollo.coupon.contract;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import io.reactivex.Observable;

public class CouponActionContract {

    public interface Model {

        Observable<Object> takeCoupon(SimpleParams params);
    }

}
