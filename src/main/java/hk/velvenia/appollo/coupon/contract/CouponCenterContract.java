/*
 * Declares an adapter callback that refreshes the single item at a given position.
 */
package hk.velvenia.appollo.coupon.contract;

public class CouponCenterContract {

    public interface Adapter {

        void notifyPositionChanged(int position);
    }

}
