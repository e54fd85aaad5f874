/*
 * Entry point for an intent that carries push extras. handleIntent sends coupon pushes straight to
 * a dedicated activity and passes other messages that have content to routeByMessageType, which
 * navigates at once through ARouter or starts a store intent. It switches on the same type codes
 * that NotificationRoute uses for its back stacks. Both paths upload an app-start log tagged
 * "Push" and copy msgId to message_id before routing.
 */
package hk.velvenia.appollo.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.log.LogManager;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.push.ui.activity.PushCouponActivity;

public class PushRoute {

    /**
     * These are the bundle keys shared with NotificationRoute; the position, voice and vibrate
     * keys are not read in this class.
     */
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_MSG_TYPE = "msgType";
    public static final String KEY_MSG_POSITION = "msgPosition";
    public static final String KEY_MSG_VOICE_FLAG = "msgVoiceFlg";
    public static final String KEY_MSG_VIBRATE_FLAG = "msgVibrateFlag";
    public static final String KEY_MSG_CONTENT_EXTEND = "msgContentExtend";
    public static final String KEY_MSG_CONTENT = "msgContent";
    public static final String KEY_MSG_TITLE = "msgTitle";

    /**
     * A couponId extra takes priority over msgContent; null extras, or a bundle with neither key,
     * do nothing.
     */
    public static void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("couponId")) {
                LogManager.upload(LogManager.buildAppStart("Push"));
                Intent jumpIntent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpIntent.setClassName(BaseApplication.getInstance().getPackageName(), PushCouponActivity.class.getName());
                if (bundle.containsKey(KEY_MSG_ID)) {
                    bundle.putString("message_id", bundle.getString(KEY_MSG_ID));
                }
                jumpIntent.putExtras(bundle);
                BaseApplication.getInstance().startActivity(jumpIntent);
            } else if (bundle.containsKey(KEY_MSG_CONTENT)) {
                LogManager.upload(LogManager.buildAppStart("Push"));
                if (bundle.containsKey(KEY_MSG_ID)) {
                    bundle.putString("message_id", bundle.getString(KEY_MSG_ID));
                }
                routeByMessageType(bundle);
            }
        }
    }

    /**
     * The bundle must hold msgType as a decimal string, or parseInt throws NumberFormatException.
     * The extras are added to the caller's bundle in place, and numeric content that fails to
     * parse throws out of this method before navigating.
     */
    public static void routeByMessageType(Bundle bundle) {
        String contentExtend = bundle.getString(KEY_MSG_CONTENT_EXTEND);
        String content = bundle.getString(KEY_MSG_CONTENT);
        String title = bundle.getString(KEY_MSG_TITLE);
        int type = Integer.parseInt(bundle.getString(KEY_MSG_TYPE));
        switch (type) {
            case NotificationRoute.MSG_GOODS_DETAIL:
                bundle.putString("sku", contentExtend);
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("product_id", Integer.parseInt(content));
                }
                // On this path goods_from is "home_page", while NotificationRoute sends "push" for
                // the same message type.
                bundle.putString("goods_from", "home_page");
                ARouter.getInstance().build("/goods/detail").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_SALES_PROMOTION:
                bundle.putString("url", content);
                bundle.putString("web_title", title);// 指定标题
                ARouter.getInstance().build("/web/details").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_COUPON:
                if (!TextUtils.isEmpty(content)) {
                    // The sub-types are compared with equals in the same order as
                    // NotificationRoute. Any other content value navigates nowhere.
                    if (content.equals(NotificationRoute.COUPON_SUB_HOME)) {
                        if (!TextUtils.isEmpty(contentExtend)) {
                            bundle.putInt("couponId", Integer.parseInt(contentExtend));
                        }
                        // The home coupon sub-type goes to the push coupon page here, rather than
                        // to MainActivity as in NotificationRoute.
                        ARouter.getInstance().build("/order/push/coupon").with(bundle).navigation();
                    } else if (content.equals(NotificationRoute.COUPON_SUB_CENTER)) {
                        ARouter.getInstance().build("/order/coupon/center").with(bundle).navigation();
                    } else if (content.equals(NotificationRoute.COUPON_SUB_MINE)) {
                        bundle.putString("login_push_from", "/order/coupon/mine");
                        bundle.putString("page_from", "push");
                        ARouter.getInstance().build("/app/login").with(bundle).navigation();
                    }
                }
                break;
            case NotificationRoute.MSG_RATE_APP:
                Uri uri = Uri.parse("market://details?id=" + BaseApplication.getInstance().getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The store intent is started without the push bundle, and the application context
                // needs the NEW_TASK flag set above.
                BaseApplication.getInstance().startActivity(intent);
                break;
            case NotificationRoute.MSG_TOPIC_3:
                bundle.putString("type", "3");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_TOPIC_2:
                bundle.putString("type", "2");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_TOPIC_7:
                bundle.putString("type", "7");
                bundle.putString("content", content);
                ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_CATEGORY:
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("category_id", Integer.parseInt(content));
                }
                bundle.putString("category_name", title);
                ARouter.getInstance().build("/goods/category/child").withString("page_from_log", "").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_ORDER_DETAIL:
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("order_id", Integer.parseInt(content));
                }
                bundle.putString("login_push_from", "/order/detail");
                bundle.putString("page_from", "push");
                // Order detail, logistics and the "mine" coupon sub-type all go through the login
                // route, with the real target in login_push_from.
                ARouter.getInstance().build("/app/login").with(bundle).navigation();
                break;
            case NotificationRoute.MSG_LOGISTICS:
                bundle.putString("ordersn", content);
                bundle.putString("login_push_from", "/order/logistics");
                bundle.putString("page_from", "push");
                ARouter.getInstance().build("/app/login").with(bundle).navigation();
                break;
            // Unknown types fall through without navigating.
            default:
        }
    }
}
