/*
 * Builds the back stack for a tapped push notification without starting anything. It reads the
 * type, content, extended content and title from the bundle under PushRoute's keys, and the type
 * picks the target activity. The builder receives that activity's declared parents and finally the
 * target intent, which carries the incoming bundle plus the extras added here. The type codes are
 * shared with PushRoute, which navigates to the same destinations directly.
 */
package hk.velvenia.appollo.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.coupon.ui.activity.CouponCenterActivity;
import hk.velvenia.appollo.goods.ui.activity.GoodsSpecialTopicActivity;
import hk.velvenia.appollo.goods.ui.activity.NewGoodDetailActivity;
import hk.velvenia.appollo.goods.ui.category.GoodsCategoryActivity;
import hk.velvenia.appollo.ui.activity.MainActivity;
import hk.velvenia.appollo.ui.activity.goods.SalesPromotionActivity;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;

public class NotificationRoute {

    /**
     * These are the message type codes as sent in the msgType extra; package-private so that
     * PushRoute can switch on them too.
     */
    static final int MSG_GOODS_DETAIL = 1;
    static final int MSG_SALES_PROMOTION = 2;
    static final int MSG_COUPON = 3;
    static final int MSG_RATE_APP = 4;
    static final int MSG_TOPIC_3 = 5;
    static final int MSG_TOPIC_2 = 6;
    static final int MSG_TOPIC_7 = 7;
    static final int MSG_CATEGORY = 8;
    static final int MSG_ORDER_DETAIL = 9;
    static final int MSG_LOGISTICS = 10;

    /**
     * These are the coupon sub-types, carried as strings in the message content.
     */
    public static final String COUPON_SUB_HOME = "1";
    public static final String COUPON_SUB_CENTER = "2";
    public static final String COUPON_SUB_MINE = "3";

    /**
     * The bundle must hold msgType as a decimal string, or parseInt throws NumberFormatException.
     * The caller's bundle is modified in place, because the extras are added to it directly.
     */
    public static TaskStackBuilder buildPushStack(Context context, Bundle bundle) {
        int type = Integer.parseInt(bundle.getString(PushRoute.KEY_MSG_TYPE));
        String contentExtend = bundle.getString(PushRoute.KEY_MSG_CONTENT_EXTEND);
        String content = bundle.getString(PushRoute.KEY_MSG_CONTENT);
        String title = bundle.getString(PushRoute.KEY_MSG_TITLE);

        TaskStackBuilder taskStackBuilder;
        Intent intent = new Intent();
        taskStackBuilder = TaskStackBuilder.create(context);
        switch (type) {
            case MSG_GOODS_DETAIL:
                bundle.putString("sku", contentExtend);
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("product_id", Integer.parseInt(content));
                }
                bundle.putString("goods_from", "push");
                intent.setClass(context, NewGoodDetailActivity.class);
                // addParentStack adds the parent chain declared for that activity in the manifest,
                // so Back from the notification target walks up through those screens.
                taskStackBuilder.addParentStack(NewGoodDetailActivity.class);
                break;
            case MSG_SALES_PROMOTION:
                bundle.putString("url", content);
                bundle.putString("web_title", title);// 指定标题
                intent.setClass(context, SalesPromotionActivity.class);
                taskStackBuilder.addParentStack(SalesPromotionActivity.class);
                break;
            case MSG_COUPON: {
                if (!TextUtils.isEmpty(content)) {
                    // With empty content or an unknown sub-type, the intent gets no component but
                    // is still added to the stack below.
                    switch (content) {
                        case COUPON_SUB_HOME:
                            if (!TextUtils.isEmpty(contentExtend)) {
                                bundle.putInt("couponId", Integer.parseInt(contentExtend));
                            }
                            // The home sub-type opens MainActivity with the coupon id and adds no
                            // parent stack.
                            intent.setClass(context, MainActivity.class);
                            break;
                        case COUPON_SUB_CENTER:
                            intent.setClass(context, CouponCenterActivity.class);
                            taskStackBuilder.addParentStack(CouponCenterActivity.class);
                            break;
                        case COUPON_SUB_MINE:
                            // Destinations behind login receive the target path as login_push_from
                            // and "push" as page_from, and open LoginActivity.
                            bundle.putString("login_push_from", "/order/coupon/mine");
                            bundle.putString("page_from", "push");
                            intent.setClass(context, LoginActivity.class);
                            taskStackBuilder.addParentStack(LoginActivity.class);
                            break;
                    }
                }
            }
            break;
            case MSG_RATE_APP: {
                Uri uri = Uri.parse("market://details?id=" + BaseApplication.getInstance().getPackageName());
                // The intent is replaced by a VIEW intent on the store URI for this app's package,
                // limited to the package set below. The bundle is still attached to it at the end,
                // and MainActivity's parents sit beneath it.
                intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                taskStackBuilder.addParentStack(MainActivity.class);
            }
            break;
            case MSG_TOPIC_3:
                bundle.putString("type", "3");
                bundle.putString("content", content);
                intent.setClass(context, GoodsSpecialTopicActivity.class);
                taskStackBuilder.addParentStack(GoodsSpecialTopicActivity.class);
                break;
            case MSG_TOPIC_2:
                bundle.putString("type", "2");
                bundle.putString("content", content);
                intent.setClass(context, GoodsSpecialTopicActivity.class);
                taskStackBuilder.addParentStack(GoodsSpecialTopicActivity.class);
                break;
            case MSG_TOPIC_7:
                bundle.putString("type", "7");
                bundle.putString("content", content);
                intent.setClass(context, GoodsSpecialTopicActivity.class);
                taskStackBuilder.addParentStack(GoodsSpecialTopicActivity.class);
                break;
            case MSG_CATEGORY:
                // Like the other branches this parses only when the category content is present.
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("category_id", Integer.parseInt(content));
                }
                bundle.putString("category_name", title);
                intent.setClass(context, GoodsCategoryActivity.class);
                taskStackBuilder.addParentStack(GoodsCategoryActivity.class);
                break;
            case MSG_ORDER_DETAIL:
                if (!TextUtils.isEmpty(content)) {
                    bundle.putInt("order_id", Integer.parseInt(content));
                }
                bundle.putString("login_push_from", "/order/detail");
                bundle.putString("page_from", "push");
                intent.setClass(context, LoginActivity.class);
                taskStackBuilder.addParentStack(LoginActivity.class);
                break;
            case MSG_LOGISTICS:
                bundle.putString("login_push_from", "/order/logistics");
                bundle.putString("page_from", "push");
                // Logistics passes the content unparsed as ordersn, unlike order detail, which
                // parses an int order_id.
                bundle.putString("ordersn", content);
                intent.setClass(context, LoginActivity.class);
                taskStackBuilder.addParentStack(LoginActivity.class);
                break;
            default:
        }
        // Every branch, including the default, ends here, so whichever intent was chosen carries
        // the full bundle and becomes the top of the stack.
        intent.putExtras(bundle);
        taskStackBuilder.addNextIntent(intent);
        return taskStackBuilder;
    }

}
