/*
 * Uses ARouter to open the screen where a coupon can be used, chosen by the coupon's consume type.
 * A single Bundle is filled with the extras that each destination reads. Consume types with no
 * matching case open nothing.
 */
package hk.velvenia.appollo.coupon.config;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import hk.velvenia.appollo.coupon.bean.CouponItem;

public class CouponRoute {
    //可用范围为首页
    private static final int CONSUME_HOME = 0;
    //可用范围为话题
    private static final int CONSUME_TOPIC = 1;
    //可用范围为分类
    private static final int CONSUME_CATEGORY = 2;
    //可用范围为链接
    private static final int CONSUME_WEB = 3;
    //可用范围为专题
    private static final int CONSUME_TOPIC_ALT = 4;

    /**
     * Routed exactly like CONSUME_TOPIC.
     */
    private static final int CONSUME_TOPIC_LIST = 5;

    /**
     * 按可用范围跳转
     */
    public static void route(CouponItem item) {
        // Created up front but left empty by the home branch, which sets its extras directly on
        // the builder.
        Bundle bundle = new Bundle();
        switch (item.getConsumeType()) {
            case CONSUME_HOME:
                // Opens the main home route at position 0 with a fixed intent flag value.
                ARouter.getInstance()
                        .build("/app/main/home")
                        .withInt("position", 0)
                        .withFlags(335544320)
                        .navigation();
                break;
            case CONSUME_TOPIC:
            case CONSUME_TOPIC_LIST:
                // Topic and topic-list coupons open the topic page with type "8" and the coupon id
                // as content. CONSUME_TOPIC_ALT instead sends type "3" with the consume id.
                bundle.putString("type", "8");
                bundle.putString("content", String.valueOf(item.getCouponId()));
                ARouter.getInstance().build("/goods/special/Topic")
                        .with(bundle)
                        .navigation();
                break;
            case CONSUME_CATEGORY:
                // The category page receives the consume id as category_id and the coupon name as
                // category_name.
                bundle.putInt("category_id", item.getConsumeId());
                bundle.putString("category_name", item.getCouponName());
                ARouter.getInstance().build("/goods/category/child")
                        .with(bundle)
                        .navigation();
                break;
            case CONSUME_WEB:
                bundle.putString("url", item.getTargetUrl());
                bundle.putString("web_title", "");
                ARouter.getInstance().build("/web/details")
                        .with(bundle)
                        .navigation();
                break;
            case CONSUME_TOPIC_ALT:
                bundle.putString("type", "3");
                bundle.putString("content", String.valueOf(item.getConsumeId()));
                ARouter.getInstance().build("/goods/special/Topic")
                        .with(bundle)
                        .navigation();
                break;
            // Consume types outside 0 to 5 land here, and no navigation happens.
            default:
                break;
        }
    }
}
