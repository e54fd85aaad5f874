/*
 * Collects shared string keys, plus two int values, for data passed and stored across the app,
 * covering orders, language and currency defaults, addresses, coupons, login, messages, search,
 * categories and navigation. The strings name entries and hold no data themselves. As interface
 * fields they are implicitly public static final compile-time constants, inlined into every class
 * that reads them. A key that is renamed here therefore changes on the writing and reading sides
 * only once both are recompiled.
 */
package com.talratra.library.resource.constant;

public interface Constants {

    /**
     * 选中商品
     */
    String SELECT_GOODS = "select_goods";
    //订单support
    String ORDER_PRICE = "order_price";
    String ORDER_SN = "ordersn";
    String ORDER_ERP_LIST = "order_erp_list";
    String ORDER_FIRST = "order_first";
    String ORDER_TRACK_NUMBER = "order_track_number";
    String IS_DIRECT = "is_direct";

    String IS_FIRST = "is_first";

    String IS_SELECT_CURRENCY = "is_select_currency";

    //语言
    String SYSTEM_LANGUAGE = "system_language";

    String DEFAULT_LANGUAGE_ID = "default_language_id";

    /**
     * 默认币种
     */
    String DEFAULT_COIN_ID = "default_coin_id";
    /**
     * 默认币种 符号
     */
    String DEFAULT_COIN_SYMBOL_KEY = "DEFAULT_COIN_SYMBOL";
    /**
     * 默认币种 排版
     */
    String DEFAULT_COIN_LAYOUT_KEY = "DEFAULT_COIN_LAYOUT";
    /**
     * 默认国家
     */
    String DEFAULT_COUNTRY_ID = "default_country_id";

    String DEFAULT_COUNTRY_NAME = "default_country_name";

    String FREIGHT_RULE_BASE_INFO = "freightRule4BaseInfoDto";

    /**
     * 地址
     */
    String ADDRESS_ACTIVITY = "address_activity";
    String ADDRESS_AREA = "address_area";
    String ADDRESS_INFO = "address_info";
    /**
     * 新增地址
     */
    String ADD_ADDRESS = "add_address";
    /**
     * 更改地址
     */
    String ALTER_ADDRESS = "alter_address";
    String COUNTRY = "country";
    String COUNTRY_CODE = "country_code";
    /**
     * 省份
     */
    String PROVINCE = "province";
    /**
     * 城市
     */
    String CITY = "city";

    String SEARCH_TIPS_BEAN_KEY = "SEARCH_TIPS_BEAN_KEY";

    String SEND_SMS_TAG = "send_sms_tag";

    //优惠券
    String COUPON_ID = "couponId";

    String COUPON_MEMBER_ID = "couponMemberId";

    String COUPON_FROM_ORDER = "couponFromOrder";

    String COUPON_FROM_MINE_OBTAINED = "couponFromMineObtained";

    //账户登录登出
    String MESSAGE_LOGIN = "message_login";
    String MESSAGE_LOGOUT = "message_logout";
    String MESSAGE_COLLECT = "message_collect";

    String DISMISS_OUTSIDE = "dismiss_outside";
    String RESOURCE_ID = "resource_id";
    String SHARE_URL = "share_url";
    String URL = "url";
    String WEB_TITLE = "web_title";
    String NOTIFY_ID = "notify_id";

    /**
     * An int rather than a string key; being a compile-time constant, it can appear as a case
     * label in a switch over request codes.
     */
    int REQUEST_CODE = 0x1003;

    String CANCEL_REASON = "Cancel Reason";
    String ORDER_TYPE = "order_type";
    String CURRENT_TIME = "current_time";

    String NOTIFICATION_TITLE = "notification_title";
    String NOTIFICATION_BODY = "notification_body";

    String MESSAGE_CONTENT = "message_content";
    String MESSAGE_ID = "message_id";
    /**
     * Holds "msgId", which is a different string from MESSAGE_ID's "message_id", so the two names
     * address separate entries and cannot stand in for each other.
     */
    String MSG_ID = "msgId";

    String GOODS = "goods";

    String RESET_QUANTITY = "reset_quantity";

    String LOG_SKU = "log_sku";

    //传递数据标识 区
    String DISTRICT = "district";
    String PARENT_ID = "parentId";
    String TYPE = "type";
    String TITLE = "title";
    String CONTENT = "content";

    String SEARCH_CONTENT = "search_content";
    String SEARCH_HISTORY = "search_history";

    String HEAD = "head";

    String NEW_ORDER = "new_order";

    String IMAGE_URLS = "image_urls";
    String IMAGE_POSITION = "image_position";
    String COUPON_TYPE = "coupon_type";
    String COUPON_INDEX = "coupon_index";
    String VERSION_INFO = "version_info";
    /**
     * Differs from VERSION_CODE in both case and spelling, so each names its own entry.
     */
    String VERSION_CODE_IGNORE = "versionCode_ignore";
    String VERSION_CODE = "version_code";
    String SHOW_NEW_COUPON = "show_new_coupon";
    String NEW_USER = "new_user";
    String LOGIN_SUCCESS = "login_success";
    String PERMISSION_COUNT = "permission_count";
    String LOCAL_COD_PROMPT = "local_cod_prompt";

    String AVAILABLE_COUPON = "available_coupon";
    String UNAVAILABLE_COUPONS = "unavailable_coupons";

    String RECOMMEND_COUPON = "recommend_coupon";
    String RECOMMEND_COUPON_FEEDBACK = "recommend_coupon_feedback";
    /**
     * Has the same value as PRODUCT_ID further down, so either name reaches the same entry;
     * changing only one of them would split it into two keys.
     */
    String PRODUCT_ID_EXTRA = "product_id";
    String SEARCH_TIP = "search_tip";
    String NOTIFICATION_REJECT_TIMESTAMP = "notification_reject_timestamp";
    String LOGIN_PUSH_FROM = "login_push_from";
    String LOGISTICS = "logistics";
    String HOME_BANNER_TIMESTAMP = "home_banner_timestamp";
    String HOME_BANNER_ID = "home_banner_id";
    /**
     * cache countries data
     */
    String COUNTRY_LIST_KEY = "COUNTRY_LIST";
    /**
     * null int value flag
     */
    int NO_INDEX = -1;

    String PATH_FROM_DEEP_LINK_VISITOR = "path_from_deep_link_visitor";
    String BUNDLE_FROM_VISITOR = "bundle_from_visitor";

    String POSITION = "position";
    String AFTER_LOGIN = "after_login";
    String PRODUCT_ID = "product_id";
    String SKU = "sku";
    String ZOOM_INFO = "zoom_info";
    String IMAGE_URL = "image_url";

    String CATEGORY_ID = "category_id";
    String CATEGORY_PARENT_ID = "category_parent_id";
    String CATEGORY_NAME = "category_name";

    String ADVERTISING_ID = "advertising_id";

    String EMAIL = "email";
    String USER_ID = "userId";
    String LOGIN_SOURCE = "login_source";
    String DISPLAY_NAME = "displayName";
    String USER_NAME = "userName";
    String ACCESS_TOKEN = "accessToken";
    String ORDER_STATUS = "order_status";
    String NOTIFICATION_ORDER_UNPAID = "notification_order_unpaid";
    String ORDER_ID = "order_id";
    String PAGE_FROM = "page_from";

    String PAGE_INDEX = "page_index";
}
