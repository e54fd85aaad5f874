/*
 * Holds route paths as slash-separated strings whose first segment groups them under app, goods,
 * order, web, message or service, together with one int request code. As interface fields they are
 * compile-time constants inlined into every class that uses them, so a changed path reaches a
 * caller only after that caller is recompiled. Each path names a single target and is matched as a
 * whole string.
 */
package com.talratra.library.resource.constant;

public interface RouteConstant {

    //FLASH_SALE
    String GOODS_FLASH_SALE_ROUTE = "/goods/flash_sale";

    //历史商品
    String GOODS_HISTORY_ROUTE = "/goods/history";
    //填写订单
    String ORDER_MAIN_ROUTE = "/order/main";
    //查看物流
    String ORDER_LOGISTICS_ROUTE = "/order/logistics";
    //【我的】-我的优惠券
    String ORDER_COUPON_MINE_ROUTE = "/order/coupon/mine";
    //【我的】-所有优惠券
    String ORDER_COUPON_LIST_ROUTE = "/order/coupon/list";
    //【我的】-领券中心
    String ORDER_COUPON_CENTER_ROUTE = "/order/coupon/center";
    String ORDER_COUPON_DETAIL_ROUTE = "/order/coupon/detail";
    String ORDER_PUSH_COUPON_ROUTE = "/order/push/coupon";

    String ORDER_PUSH_OBTAIN_ROUTE = "/order/push/obtain";

    String ORDER_REVIEW_GOODS_ROUTE = "/order/review/goods";

    String ORDER_COD_VERIFY_ROUTE = "/order/cod/verify";
    String ORDER_COD_PROMPT_ROUTE = "/order/cod/prompt";

    String APP_SCHEME_ROUTE = "/app/schame";


    String ORDER_DETAIL_ROUTE = "/order/detail";
    /**
     * The only int among the path strings; as a constant it can serve as a case label in a switch
     * over returned request codes.
     */
    int ORDER_REQUEST_CODE = 10001;
    String MESSAGE_SUPERIOR_ROUTE = "/message/superior";

    //订单服务
    String ORDER_SERVICE_ROUTE = "/service/order";

    /**
     * 订单 催单
     */
    String ORDER_ALARM_START_ROUTE = "order/alarm/start";

    String ORDER_ALARM_STOP_ROUTE = "order/alarm/stop";

    String ORDER_REVIEW_PUBLISH_ROUTE = "/order/review/publish";

    String APP_ERROR_NETWORK_ROUTE = "/app/error/network";

    String APP_SPLASH_ROUTE = "/app/splash";
    //首页
    String APP_MAIN_HOME_ROUTE = "/app/main/home";
    //登录
    String APP_LOGIN_ROUTE = "/app/login";
    String GOODS_CONFIRM_ROUTE = "/goods/confirm";
    String APP_SEARCH_ROUTE = "/app/search";
    String APP_MESSAGE_ROUTE = "/app/message";
    //我的收藏
    String APP_COLLECTION_ROUTE = "/app/collection";
    //购物车
    String APP_CART_ROUTE = "/app/cart";
    //重定向web
    String WEB_DETAILS_ROUTE = "/web/details";

    String APP_CONTACT_US_ROUTE = "/app/contact/us";

    String APP_CONTACT_SUCCESS_ROUTE = "/app/contact/success";

    /**
     * Shares its last two segments with ORDER_REVIEW_GOODS_ROUTE but sits under /app, so the two
     * are separate routes.
     */
    String APP_REVIEW_GOODS_ROUTE = "/app/review/goods";

    String APP_USER_INFO_ROUTE = "/app/user/info";

    //邮箱页面
    String APP_USER_EMAIL_ROUTE = "/app/user/email";

    //用户名
    String APP_USER_NAME_ROUTE = "/app/user/name";

    String APP_USER_COUNTRY_ROUTE = "/app/user/country";

    String APP_ADDRESS_COUNTRY_ROUTE = "/app/address/country";
    String APP_ADDRESS_ACTIVITY_ROUTE = "/app/address/activity";
    String APP_ADDRESS_NEW_ROUTE = "/app/address/new";

    String APP_ADDRESS_REGION_ROUTE = "/app/address/region";
    String APP_IMAGE_DETAIL_ROUTE = "/app/image/detail";

    //专题
    String GOODS_SPECIAL_TOPIC_ROUTE = "/goods/special/Topic";


    String GOODS_SEARCH_RESULT_ROUTE = "/goods/search/result";

    String GOODS_CATEGORY_CHILD_ROUTE = "/goods/category/child";

    String GOODS_DETAIL_ROUTE = "/goods/detail";
}
