/*
 * Holds event-name strings that are all distinct within the interface, kept through code shrinking
 * by @Keep. SEARCH has the value "search", the same as the SEARCH fields in GoodsFrom and
 * PageFrom.
 */
package com.talratra.library.resource.constant;

import android.support.annotation.Keep;

@Keep
public interface LogConstant {

    String TYPE_APP = "app";

    String C_CLICK = "c_click";
    String PO_CLICK = "po_click";
    String NOTIFY_QUANTITY = "notify_quantity";
    String NOTIFY_UNDETERMINED_CLICK = "notify_undetermined_click";
    String NOTIFY_CLOSE_CLICK = "notify_close_click";
    String NOTIFY_OPEN_CLICK = "notify_open_click";
    String CM_CLICK = "cm_click";
    String CO_CLICK = "co_click";
    String CATEGORY_BANNER_CLICK = "category_banner_click";

    String JC_CLICK = "jc_click";

    String COMMODITY_COUPON = "commodity_coupon";

    /**
     * The fcb and hpopad groups each name three events, click, close and show, that share a
     * prefix.
     */
    String FCB_CLICK = "fcb_click";
    String FCB_CLOSE = "fcb_close";
    String FCB_SHOW = "fcb_show";

    String HPOPAD_CLICK = "hpopad_click";

    String HPOPAD_CLOSE = "hpopad_close";
    String HPOPAD_SHOW = "hpopad_show";
    String SEARCH = "search";
}
