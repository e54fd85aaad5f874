/*
 * Declares the interfaces for the coupon list screen on top of the shared MVP base types. The
 * Model adds a call that emits the count of coupons the user can still receive. The Adapter tracks
 * a selected item and a header, and changes the selection by position.
 */
package hk.velvenia.appollo.coupon.contract;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IPresenter;
import hk.velvenia.appollo.common.mvp.IView;
import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.coupon.bean.CouponHeader;

import io.reactivex.Observable;

public class CouponListContract {

    public interface View extends IView{

        void initConfirmView();
    }

    public interface Model<M> extends IModel<M> {

        Observable<Integer> countReceivable(SimpleParams params);
    }

    public interface Adapter<M>{
        M getSelectedItem();

        void setHeader(CouponHeader header);

        void updateSelection(int position);
    }

    public interface Presenter extends IPresenter {
    }

    public interface Scope<M> extends BaseMvpContract.Scope<M>{

    }
}
