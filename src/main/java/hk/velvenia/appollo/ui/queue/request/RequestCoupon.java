/*
 * Decides whether to fetch the new-user coupon amount and fetches it as a queue step.
 * shouldRequest reads the launching intent. A true new_user extra shows a coupon tip and halts the
 * queue, and a login_success extra halts it too. Otherwise the stored show_new_coupon flag plus an
 * empty accessToken let the base class decide. fetchCouponWorth posts to the coupon endpoint and
 * reports the parsed BigDecimal through the callback.
 */
package hk.velvenia.appollo.ui.queue.request;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baozi.location.JApiImpl;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleObserver;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.common.queue.action.request.BaseRequest;
import hk.velvenia.appollo.ui.queue.dialog.DialogFactory;

import java.math.BigDecimal;

/**
 * 请求新人优惠券
 */

public class RequestCoupon extends BaseRequest {

    //首页弹出新人优惠
    private boolean showNewCoupon;

    @Override
    protected Object requestData(Activity activity) {
        return fetchCouponWorth(activity);
    }

    @Override
    protected boolean shouldRequest(Activity activity) {
        if (isActivityValid(activity)) {
            //首页判断是否新用户注册
            Intent intent = activity.getIntent();
            if (intent.hasExtra("new_user")) {
                // The flag is set here from the intent, or below from stored preferences, and is
                // exposed through getShowNewCoupon. A false new_user extra skips the inner branch
                // and falls through to next().
                showNewCoupon = intent.getBooleanExtra("new_user", false);
                if (showNewCoupon) {
                    DialogFactory.showCouponObtainTip(activity);
                    getCallback().hold();
                    return getCallback().stop();
                }
            } else if (intent.hasExtra("login_success")) {
                //没检测到新用户注册登录成功的标致判断是否登录成功
                getCallback().hold();
                return getCallback().stop();
            } else {
                showNewCoupon = BaseApplication.getBoolean("show_new_coupon", false);
                // Only a logged-out user, whose stored token is empty, with the flag set defers to
                // BaseRequest. For example, a non-empty token or a false flag falls through to
                // next().
                if (TextUtils.isEmpty(BaseApplication.getString("accessToken", "")) && showNewCoupon) {
                    return super.shouldRequest(activity);
                }
            }
        }
        return getCallback().next();
    }

    /**
     * Overridden with an empty body, so skipping this step takes no action in this class.
     */
    @Override
    public void skip(Activity activity) {
    }

    /**
     * 获取新人优惠券
     */
    protected BigDecimal fetchCouponWorth(Activity activity) {
        if (isActivityValid(activity)) {
            JApiImpl.getApi().basePost("coupon/newUserCouponWorth", SimpleParams.create())
                    .compose(new JsonParesTransformer<BigDecimal>(BigDecimal.class))
                    .subscribe(new SimpleObserver<BigDecimal>() {
                        @Override
                        public void onResult(BigDecimal result) {
                            getCallback().onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            getCallback().onFailure();
                        }
                    });
        }
        return (BigDecimal) super.requestData(activity);
    }

    public boolean getShowNewCoupon() {
        return showNewCoupon;
    }
}
