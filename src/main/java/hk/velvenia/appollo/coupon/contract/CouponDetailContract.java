/*
 * Groups the interfaces for the coupon detail screen, generic over the coupon type M. The Model
 * fetches one coupon as an Observable. The Presenter reads launch arguments, turns a coupon into
 * an integer status and updates the view from that status. View and Scope expose the rendering
 * hooks for each state (unclaimed, not started, unused, expired, used, empty), plus network-error
 * and no-data screens.
 */
package hk.velvenia.appollo.coupon.contract;

import android.widget.LinearLayout;

import cn.iwgang.countdownview.CountdownView;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.presenter.CouponActionPresenter;

import io.reactivex.Observable;

public class CouponDetailContract {

    public interface View<M> {

        boolean isFromOrderInValid();

        void setContainerVisible(int code);

        void showDollarTv();

        void initSubView();

        void handleUnclaimView(M m);

        void refreshCommonView(boolean showExchangeButton, boolean showDate);

        void handleGottedView(boolean enable);

        /**
         * Takes a countdown-end listener, so the caller is told when the countdown shown for a
         * not-started coupon finishes.
         */
        void handleNoStartView(M m, CountdownView.OnCountdownEndListener onTextChanged);

        void handleUsedView();

        void handleExpiredView();

        void handleEmptyView();

        boolean isShownInScreen(LinearLayout layout);

        void setLayoutParams();

        CountdownView getCountdownView();

        void setupTextView(M m);
    }


    public interface Presenter<M> {

        void initArguments();

        /**
         * Returns a status code; CouponDetailPresenter's implementation yields values from 0 to 5
         * and also writes the value back onto the item.
         */
        int calculateStatus(M m);

        void updateStatusView(M m);
    }

    public interface Model<M> {

        Observable<M> fetchCoupon(SimpleParams params);
    }

    public interface Scope<M> {
        void showEmptyView();

        void showNetworkErrorView();

        void showNoDataView();

        void showUnclaimedView();

        void showCouponItem(M data);

        void showNoStartView();

        void showUnusedView();

        CouponItem getCouponItem();

        CouponActionPresenter getActionPresenter();

        void showExpiredView();

        boolean isCouponChanged(M data);

        void showUsedView();
    }

}
