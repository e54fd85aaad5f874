/*
 * Holds string labels, one per screen or feature such as the brand list, home page, cart,
 * collection and search. @Keep, from the Android support annotations, keeps the interface through
 * code shrinking. HOME_PAGE, GOODS_CATEGORY, CART_LIST, COLLECTION_LIST and SEARCH have the same
 * values as the fields of those names in PageFrom, so labels from the two interfaces compare
 * equal.
 */
package com.talratra.library.resource.constant;

import android.support.annotation.Keep;

@Keep
public interface GoodsFrom {
    String BRAND_LIST = "brand_list";//品牌列表页面

    String FORM = "goods_from";
    String HOME_PAGE = "home_page";
    String CUSTOM_CATEGORY = "custom_category";
    String GOODS_CATEGORY = "goods_category";
    String PRI_ACTIVITY_LIST = "pri_activity_list";
    String DEALS = "deals";
    String FLASH_SALE = "flash_sale";
    String CART_LIST = "cart_list";
    String GOODS_RECOMMEND = "goods_recommend";
    String COLLECTION_LIST = "collection_list";
    String CART_RECOMMEND = "cart_recommend";
    String COLLECTION_RECOMMEND = "collection_recommend";
    String SEARCH_RECOMMEND = "search_recommend";
    String WEB_ACTIVITY = "web_activity";
    String SETTLEMENT_RECOMMEND = "settlement_recommend";
    String PUSH = "push";
    String COUPON = "coupon";
    String OTHER = "";
    /**
     * 历史商品
     */
    String HISTORY_COMMODITY = "history_commodity";

    String MY_COMMENT = "my_comment";

    String PRI_TOPIC_LIST = "pri_topic_list";
    String SEARCH = "search";
}
