/*
 * Defines the analytics event names for the shopping flow, one String constant per event, grouped
 * by screen. Values follow a Screen_Action pattern joined by underscores. Because the value itself
 * is the event name, editing one produces a different event name.
 */
package com.baozi.constants;

/**
 * 购买流程埋点统计的常量
 */

public interface GoodsTrackConstant {
    // 搜索记录界面埋点
    String searchHistoryClickEvent = "Searchbox_SearchHistory_Click";
    // 结算页埋点
    String checkOutViewEvent = "CheckOut_View";
    /**
     * Checkout events pair one _View event with the actions taken on that screen.
     */
    String checkOutChooseAddressEvent = "CheckOut_Choose_Address";
    String checkOutCouponClickEvent = "CheckOut_Coupon_Click";
    String checkOutContinueEvent = "CheckOut_Continue";
    // 支付选择页埋点
    String payChooseViewEvent = "PayChoose_View";
    /**
     * Each payment-choice event shares the "PayChoose_" prefix with the view event above.
     */
    String payChooseCodEvent = "PayChoose_COD";
    String payChoosePayPalEvent = "PayChoose_PayPal";
    String payChoosePaymentEvent = "PayChoose_Payment";
    // 货到付款
    String codViewEvent = "COD_View";
    /**
     * The COD events are listed as mobile entry, code entry, SMS sending and verification, ending
     * with COD_Success_View.
     */
    String codEnterMobileEvent = "COD_EnterMobile";
    String codEnterCodeEvent = "COD_EnterCode";
    String codSendSmsEvent = "COD_SendSMS";
    String codVerifyEvent = "COD_Verify";
    String codSuccessViewEvent = "COD_Success_View";
    // 购物车界面埋点
    String cartAllSelectClickEvent = "Cart_AllSelect_Click";
    String cartViewEvent = "Cart_View";
    /**
     * The _Null_View events, here and for the wishlist, are separate from the plain _View events.
     */
    String cartNullViewEvent = "Cart_Null_View";
    String cartGoShopClickEvent = "Cart_Goshop_Click";
    String cartDeleteAllItemEvent = "Cart_DeleteAll_Item";
    String cartCheckOutClickEvent = "Cart_CheckOut_Click";
    // 首页埋点
    String homeViewEvent = "Home_View";
    String homeSearchboxClickEvent = "Home_Searchbox_Click";
    // 收藏界面埋点
    String wishlistNullViewEvent = "Wishlist_Null_View";
    String wishlistViewEvent = "Wishlist_View";
    String wishlistGoShopClickEvent = "Wishlist_Goshop_Click";
    String wishlistDeleteItemEvent = "Wishlist_Delete_Item";
    String wishlistAddCartEvent = "Wishlist_Add_Cart";
    String wishlistShareClickEvent = "Wishlist_Share_Click";
    // 商品属性选择界面埋点
    String itemPropertyViewEvent = "ItemProperty_View";
    String itemPropertyCloseEvent = "ItemProperty_Close";
    String itemPropertySubmitEvent = "ItemProperty_Submit";
    // 商品界面埋点
    String itemViewEvent = "Item_View";
    String itemCartClickEvent = "Item_Cart_Click";
    String itemShopNowEvent = "Item_Shop_Now";
    String itemAddToCartEvent = "Item_Add_To_Cart";
    // 搜索结果页埋点
    String searchResultsViewEvent = "SearchResults_View";
    String searchResultsItemClickEvent = "SearchResults_Item_Click";
    // 搜索页搜索框埋点
    String searchboxViewEvent = "Searchbox_View";
    String searchboxEnterTextEvent = "Searchbox_EnterText";
    String searchboxHotSearchClickEvent = "Searchbox_HotSeach_Click";
}
