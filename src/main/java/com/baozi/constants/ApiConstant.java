/*
 * Collects the relative endpoint paths the app requests, one String constant per endpoint.
 * Interface fields are implicitly public static final, so each path is a compile-time constant
 * inlined into its callers, and changing a value needs those callers recompiled. No path starts
 * with a slash, many are versioned under a "v1/" prefix, and the grouping comments name the
 * feature each group serves.
 */
package com.baozi.constants;

/**
 * 配置所有 Api 的常量的总入口
 */

public interface ApiConstant {

    /**
     * The three area paths share the "v1/area/" prefix, split between a by-level lookup and a
     * by-parent-id lookup.
     */
    String areaByLevelPath = "v1/area/getByLevel";
    String coinSortListPath = "v1/coin/sort/list";
    String areaByParentIdPath = "v1/area/getByParentId";

    /**
     * The receipt-address paths, including receiptSetDefaultPath at the end, share the
     * "v1/userGoodsReceipt/" prefix; "default" and "setUpIsDefault" are separate paths.
     */
    String goodsReceiptAddPath = "v1/userGoodsReceipt/add";

    String goodsReceiptUpdatePath = "v1/userGoodsReceipt/update";

    String goodsReceiptDefaultPath = "v1/userGoodsReceipt/default";


    // 最新信息
    String latestVersionPath = "apkVersion/getLatestVersion";
    /**
     * homeAdPath and startPageListPath carry the "noactk" segment, as do limitedTimeActivListPath,
     * baseInfoListPath and recommendProductPath.
     */
    String homeAdPath = "noactk/ablAd/ablHomeAd";
    String orderRedDotHintPath = "v1/order/reddot/hint";
    // 修改个人信息
    String userExpandInfoPath = "v1/userExpandInfo/getUserInfo";
    String updateCountryPath = "v1/userExpandInfo/updateCountry";
    String updateSexPath = "v1/userExpandInfo/updateSex";
    String updateHeadPortraitPath = "v1/userExpandInfo/updateHeadPortrait";
    /**
     * Logout sits under "v1/user/" rather than the userExpandInfo prefix of its neighbours, like
     * the email paths further down.
     */
    String userLogoutPath = "v1/user/logout";
    String updateBirthdayPath = "v1/userExpandInfo/updateBirthday";

    // 优惠券
    String countMyCouponPath = "coupon/countMyCoupon";
    String takeCouponPath = "coupon/takeCoupon";
    String couponCenterPath = "coupon/center";
    String couponDetailPath = "coupon/detail";
    String myCouponListPath = "coupon/myCouponList";
    String countMyCanReceivePath = "coupon/countMyCanReceive";
    String newUserCouponWorthPath = "coupon/newUserCouponWorth";

    // 评论
    String commentAddPath = "comment/add";
    @Deprecated
    String userCommentsPath = "comment/user/comments";
    String userCommentsPagePath = "comment/user/comments/page";
    String productCommentsPath = "comment/product/comments";

    String startPageListPath = "noactk/ablStartPage/list";
    String goodsSearcherPath = "goods/searcherV1";
    String limitedTimeActivListPath = "ablActivLimitedTime/noactk/list";
    // 基础信息
    String baseInfoListPath = "baseInfo/noactk/list";

    // 订单
    String orderDetailsForReviewPath = "v1/order/orderDetailsForReview";
    /**
     * The prepare path repeats "v1" inside it, so the string must be kept exactly as written.
     */
    String orderPreparePath = "v1/order/create/v1/prepare";
    @Deprecated
    String goodsSingleRangeListPath = "goods/singleRangeList";
    String goodsPriceRangeSkusPath = "goods/getPriceRangeSkus";
    String orderListPath = "v1/order/orders";
    String orderDetailSkuToCartPath = "v1/order/detail/sku/to/cart";
    String orderConfirmPath = "v1/order/confirm";
    String orderCancelAllPayMethodPath = "v1/order/cancel/allPayMethod";
    String orderCreatePath = "v1/order/v1/create";
    String orderPayMethodChangePath = "v1/order/paymethod/change";
    String payTokenPath = "v1/pay/token";
    String payPaymentPath = "v1/pay/payment";
    /**
     * Holds the same string as areaByLevelPath, so both names address one endpoint.
     */
    String areaByLevelAliasPath = "v1/area/getByLevel";
    String sendSmsPayCashPath = "v1/order/send/sms/pay/cash";
    String payCashPath = "v1/order/pay/cash";
    String orderDetailV1Path = "v1/order/detail/v1";
    String feedbackOptionsPath = "v1/feedback/option/options";
    String feedbackAddPath = "v1/feedback/add";
    String transportByOrdersnPath = "transport/getByOrdersn";
    // 修改邮箱
    String emailVerifyCodePath = "v1/user/email/verify/code";
    String emailValidationPath = "v1/user/email/validation";
    String emailGetterPath = "v1/user/email/getter";

    // 收藏
    String collectionAddPath = "v1/userCollection/add";
    String collectionRemovePath = "v1/userCollection/remove";
    String collectionListPath = "v1/userCollection/list";
    /**
     * The "not-login" collection path, like cartNotLoginNewPath, is a separate path from its
     * logged-in counterparts.
     */
    String collectionNotLoginPath = "v1/userCollection/not-login";
    //首页
    String homeContentPath = "ablHome/content";
    // 首页推荐
    String homeRecommendsPath = "home/recommends";
    // 自定义分类
    String customCategoryDetailPath = "ablCustomCatgory/customCategoryDetail";
    // 主题
    String topicPath = "ablTopic/topic";
    // 子频道
    String minorActivListPath = "ablActiv/minorList";
    // 优惠券商品
    String couponProductListPath = "coupon/getCouponProductList";
    // 秒杀
    String secKillListPath = "ablActiv/secKillList";
    // 分类
    String categoryTreePath = "category/tree";
    // 商品列表
    String goodsListPath = "goods/list";
    // 商品详情
    String goodsDetailPath = "goods/detailNew";
    // 推荐商品
    String recommendProductPath = "noactk/ablRecommnd/product";
    // 浏览历史
    String browseHistoryListPath = "goods/browseHistory/list";
    String browseHistoryDeletePath = "goods/browseHistory/delete";
    //购物车
    String cartAddPath = "v1/cart/add";
    String cartBatchAddPath = "v1/cart/batch-add";
    String cartDetailsPath = "v1/cart/details";
    String cartNotLoginNewPath = "v1/cart/not-login-new";
    String cartDeletePath = "v1/cart/delete";
    String cartCleanOutOfStockPath = "v1/cart/cleanOutOfStock";
    String cartUpdatePath = "v1/cart/update";
    String cartChangeSkuPath = "v1/cart/change/sku";
    String cartCountPath = "v1/cart/count";

    // 设置默认收货地址
    String receiptSetDefaultPath = "v1/userGoodsReceipt/setUpIsDefault";

    // 联系方式
    String contactWayPath = "v1/contactUs/contact/way";
    // 提交联系方式
    String contactAddPath = "v1/contactUs/add";
}
