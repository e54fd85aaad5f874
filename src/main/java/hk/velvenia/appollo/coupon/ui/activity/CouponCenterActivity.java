/*
 * Screen on the coupon-center route. Its layout and behaviour come from the view delegate named in
 * its annotation. It supplies only an EmptyPresenter.
 */
package hk.velvenia.appollo.coupon.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;
import hk.velvenia.appollo.coupon.ui.delegate.ViewDelegateCouponCenter;

@Route(path = "/order/coupon/center")
@DelegateClass(ViewDelegateCouponCenter.class)
public class CouponCenterActivity extends BaseMvpActivity {

    @Override
    protected BasePresenter createBasePresenter() {
        return createEmptyPresenter();
    }

    /**
     * Subclasses can override this hook to supply a different presenter.
     */
    protected EmptyPresenter createEmptyPresenter(){
        return new EmptyPresenter();
    }
}
