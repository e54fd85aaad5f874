/*
 * Static helpers that each build a CommonDialogFragment from a layout id passed in its arguments
 * and show it on the given activity. Each helper wires the layout's views inside an inflate
 * callback. That callback runs only when the fragment inflates its view, and it returns early if
 * the activity is null or finishing. Because show casts the activity to AppCompatActivity, callers
 * must pass one. The coupon dialog also records in a static flag whether the user chose to receive
 * the coupon.
 */
package hk.velvenia.appollo.ui.queue.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.common.AppInfoUtils;
import com.baozi.log.LogManager;
import com.example.lib_common_util.AppUtils;
import com.aldevo.imageloder.ImageLoaderUtil;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.app.AppInfo;
import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.route.CategoryRoute;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.queue.fragment.CommonDialogFragment;

import java.math.BigDecimal;
import java.util.HashMap;

public class DialogFactory {

    /**
     * Reset to false each time the coupon dialog is shown and set to true only when its receive
     * button is tapped. Being static, it is shared by every caller.
     */
    private static boolean couponReceived;

    /**
     * Shows a tip dialog whose close view dismisses it. No dismiss_outside argument is passed, so
     * the fragment keeps its default of closing on outside touches.
     */
    public static void showCouponObtainTip(Activity activity) {
        Bundle args = new Bundle();
        args.putInt("resource_id", R.layout.dialog_coupon_obtain_tip);
        CommonDialogFragment fragment = CommonDialogFragment.newInstanceWithArgs(args);

        fragment.setInflaterListener(v -> {
            if (activity == null || activity.isFinishing()) return;

            fragment.findView(v, R.id.tv_coupon_obtain_tip_close)
                    .setOnClickListener(view -> fragment.dismiss());
        });
        fragment.show((AppCompatActivity) activity);
    }


    /**
     * 显示优惠券弹框
     */
    public static void showCouponObtainDialog(Activity activity, BigDecimal couponWorth) {
        couponReceived = false;

        Bundle args = new Bundle();
        // Outside-touch dismissal is turned off, so tapping around this dialog does not close it.
        args.putBoolean("dismiss_outside", false);
        args.putInt("resource_id", R.layout.dialog_coupon_obtain);
        CommonDialogFragment fragment = CommonDialogFragment.newInstanceWithArgs(args);

        fragment.setInflaterListener(view -> {
            if (activity == null || activity.isFinishing()) return;

            TextView worthView = fragment.findView(view, R.id.tv_dialog_coupon_worth);
            // The formatted worth fills the pattern through formatWithCoin. The text is drawn at
            // 14sp when the default coin symbol is "IRR", and at 18sp otherwise.
            worthView.setText(AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(couponWorth)));
            worthView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    AppInfoUtils.getDefaultCoinSymbol().equals("IRR") ? 14 : 18);

            // 立即领取
            fragment.findView(view, R.id.tv_dialog_coupon_recieve)
                    .setOnClickListener(v -> {
                        // Opens the login route with the user's coupon page as the destination
                        // after login and MainActivity as the origin. The receipt is recorded
                        // before the dialog is dismissed.
                        ARouter.getInstance()
                                .build("/app/login")
                                .withString("login_push_from", "/order/coupon/mine")
                                .withString("page_from", MainActivity.class.getSimpleName())
                                .navigation();
                        couponReceived = true;
                        fragment.dismiss();
                    });
            // 关闭
            fragment.findView(view, R.id.tv_dialog_coupon_close)
                    .setOnClickListener(v -> fragment.dismiss());

            // The dismiss listener registered here is empty, so dismissing this dialog runs no
            // extra work.
            fragment.setDismissListener(() -> {
            });

        });

        fragment.show((AppCompatActivity) activity);
    }


    /**
     * 首页浮层弹窗
     */
    public static void showHomeBanner(Activity activity, AblCategoryBannerDetailDtoList adData) {
        Bundle args = new Bundle();
        args.putInt("resource_id", R.layout.dialog_home_banner);
        CommonDialogFragment fragment = CommonDialogFragment.newInstanceWithArgs(args);

        fragment.setInflaterListener(view -> {
            if (activity == null || activity.isFinishing()) return;

            // 广告图
            ImageView iv = fragment.findView(view, R.id.iv_home_banner);

            // 加载图片
            ImageLoaderUtil.getInstance().loadImage(adData.getPicUrl(), iv);

            // 跳转
            iv.setOnClickListener(v -> {
                // 埋点
                LogManager.upload(LogManager.buildAppEvent("hpopad_click", new HashMap<>()));
                // The click event is uploaded first, then CategoryRoute handles the banner's
                // target, and only then is the dialog dismissed.
                CategoryRoute.route(adData);
                fragment.dismiss();
            });

            // 关闭
            fragment.findView(view, R.id.iv_home_banner_close).setOnClickListener(v -> {
                // 埋点
                LogManager.upload(LogManager.buildAppEvent("hpopad_close", new HashMap<>()));
                fragment.dismiss();
            });

            // 关闭
            fragment.findView(view, R.id.rl_home_banner).setOnClickListener(v -> fragment.dismiss());

        });

        fragment.show((AppCompatActivity) activity);
    }

    /**
     * 版本更新弹框
     */
    public static CommonDialogFragment showVersionUpdateDialog(
            Activity activity, View.OnClickListener onClickListener, AppInfo newAppInfo) {
        // The fragment is returned to the caller. The same onClickListener receives clicks from
        // both the allow and the cancel buttons, so it has to tell them apart by the view it is
        // given.
        Bundle args = new Bundle();
        args.putBoolean("dismiss_outside", false);
        args.putInt("resource_id", R.layout.layout_version_update);
        CommonDialogFragment fragment = CommonDialogFragment.newInstanceWithArgs(args);

        fragment.setInflaterListener(v -> {
            if (activity == null || activity.isFinishing()) return;

            fragment.<TextView>findView(v, R.id.btn_allow).setOnClickListener(onClickListener);
            final TextView tvCancel = fragment.findView(v, R.id.btn_cancel);
            tvCancel.setOnClickListener(onClickListener);

            fragment.<TextView>findView(v, R.id.tv_upgrade_version)
                    .setText(activity.getString(R.string.new_version, newAppInfo.getLatestVersion()));
            fragment.<TextView>findView(v, R.id.tv_upgrade_size)
                    .setText(activity.getString(R.string.version_size, AppUtils.formatSize(newAppInfo.getSize()) + "M"));
            fragment.<TextView>findView(v, R.id.tv_message).setText(newAppInfo.getDescription());

            // An optional update makes the cancel button visible. A forced update leaves the
            // button at its layout visibility and makes the dialog non-cancelable.
            if (!newAppInfo.isForceUpdate()) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                fragment.setCancelable(false);
            }

        });

        fragment.show((AppCompatActivity) activity);
        return fragment;
    }

}
