/*
 * Holds page-source labels and purchase-flag strings, kept through code shrinking by @Keep.
 */
package com.talratra.library.resource.constant;

import android.support.annotation.Keep;

@Keep
public interface PageFrom {
    String HOME_PAGE = "home_page";
    String BROWSER = "browser";
    String GOODS_CATEGORY = "goods_category";
    String COMMODITY_DETAIL = "commodity_detail";
    String SUB_COMMODITY = "sub_commodity";
    String CART_LIST = "cart_list";
    String COLLECTION_LIST = "collection_list";
    /**
     * These flags are the strings "0" and "1" and not ints, so they must be compared with equals
     * on strings and never against numbers.
     */
    String FLAG_IMMEDIATE_BUY = "0";
    String FLAG_ADD_TO_CART = "1";
    String FLAG_OTHER = "";
    String SETTLEMENT = "settlement";
    String OTHER = "";
    String SECKILL_AREA = "seckill_area";
    String COD_CONFIRMATION = "cod_confirmation";
    String COD_SEND_PAGE = "cod_send_page";
    String PAYMENT = "payment";
    String PAGE_FROM_LOG = "page_from_log";
    String PAGE_FATHER_LOG = "page_father_log";
    String SEARCH = "search";
    String S_RESULT = "s_result";
}
