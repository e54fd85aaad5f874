/*
 * Shows the new-user coupon dialog and holds the queue when the fetched amount is positive,
 * otherwise moves on. In both cases it first clears the stored show_new_coupon flag, so
 * RequestCoupon's stored-flag branch will not request again.
 */
package hk.velvenia.appollo.ui.queue.result;

import android.app.Activity;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.common.queue.action.result.BaseResult;
import hk.velvenia.appollo.ui.queue.dialog.DialogFactory;

import java.math.BigDecimal;

/**
 * 新人优惠券结果
 */

public class ResultCoupon extends BaseResult<BigDecimal> {

    @Override
    public void onResult(Activity activity, BigDecimal data) {
        super.onResult(activity, data);
        BaseApplication.saveBoolean("show_new_coupon", false);
        if (data != null && data.floatValue() > 0) {
            //如果获取到新人优惠券金额，加载弹出框显示
            DialogFactory.showCouponObtainDialog(activity, data);
            getCallback().hold();
        } else {
            getCallback().next();
        }
    }

}
