/*
 * Holds the string names of click events as interface fields, which Java makes public, static and
 * final; as compile-time constants they are copied into each caller, so a changed value reaches a
 * caller only after that caller is recompiled.
 */
package com.talratra.library.resource.constant;

public interface ClickEventConstants {
    /**
     * 获得优惠券
     */
    String GET_COUPON_CLICK = "c_getcoupon_click";
    String SHARE_CLICK = "share_click ";
    /**
     * 返回首页
     */
    String HOME_CLICK = "chome_click";
    /**
     * 帮助
     */
    String HELP_CLICK = "c_help_click";
    /**
     * 优惠券更换
     */
    String CHANGE_CLICK = "c_change_click";
    String VIEW_MORE_CLICK = "c_viewm_click";
    String COMMENT_VIEW_MORE_CLICK = "comment_viewm_click";
    String GO_CAR_LIST_CLICK = "gocarlist_click";

    String SPAGE_SKIP_CLICK = "spage_skip_click";
    String SPAGE_IMAGE_CLICK = "spage_image_click";

    String ADDON_PAGE_CLICK = "addon_page_click";

    String ACCOUNT_CLICK = "account_click";
}
