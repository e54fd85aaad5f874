/*
 * Maps a coupon type and tab index to an integer code, and picks the empty-list tip string for a
 * coupon presenter. getEmptyTipRes calls mapCouponTypeToCode with a list presenter's type and
 * index and then switches on the result, so the codes the two switches use must stay in step. The
 * mapping draws on both the ORDER constants and STATUS_VALID_B.
 */
package hk.velvenia.appollo.coupon.config;

import android.text.TextUtils;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.coupon.enums.CouponType;
import hk.velvenia.appollo.coupon.presenter.CouponDetailPresenter;
import hk.velvenia.appollo.coupon.presenter.CouponListPresenter;
import hk.velvenia.appollo.order.R;

public class CouponConfig {
    public static final int ORDER_NONE = 0;
    public static final int ORDER_FIRST = 1;
    public static final int ORDER_SECOND = 2;
    public static final int ORDER_THIRD = 3;
    public static final int ORDER_FOURTH = 4;
    public static final int ORDER_FIFTH = 5;
    public static final int FILTER_ALL = 0;
    public static final int FILTER_USED = 1;
    public static final int FILTER_UNUSED = 2;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    /**
     * These are the tab positions used by the TYPE_COUPON_MY branch; the TYPE_COUPON_LIST branch
     * compares against literal tab numbers instead.
     */
    private static final int ZERO_TAB = 0;
    private static final int ONE_TAB = 1;
    private static final int THREE_TAB = 3;

    /**
     * STATUS_VALID_B, with value 6, is also returned by mapCouponTypeToCode for the list type's
     * second tab.
     */
    public static final int STATUS_UNUSED = 2;
    public static final int STATUS_UNCLAIMED = 4;
    public static final int STATUS_VALID_A = 5;
    public static final int STATUS_VALID_B = 6;
    public static final int STATUS_RESERVED_7 = 7;
    public static final int STATUS_RESERVED_8 = 8;
    public static final int STATUS_RESERVED_9 = 9;

    private static final String TAG = CouponConfig.class.getSimpleName();

    public static int mapCouponTypeToCode(CouponType couponType, int tabIndex) {
        // Starts at 0 (ORDER_NONE), which is returned for a null type, an unmatched tab or an
        // unmatched type. For example, TYPE_COUPON_MY gives 2 for tab 0, 1 for tab 1 and 3 for tab
        // 2. TYPE_COUPON_LIST gives 5 for tab 0 and 6 for tab 1, and TYPE_COUPON_UNCLAIMED gives 4
        // for any tab.
        int orderType = 0;
        if (couponType != null) {
            switch (couponType) {
                case TYPE_COUPON_MY:
                    switch (tabIndex) {
                        case ZERO_TAB:
                            orderType = ORDER_SECOND;
                            break;
                        case ONE_TAB:
                            orderType = ORDER_FIRST;
                            break;
                        // Case 2 has no break, but it falls only into the empty default, so the
                        // result stays 3.
                        case 2:
                            orderType = ORDER_THIRD;
                        default:
                            break;
                    }
                    break;
                case TYPE_COUPON_LIST:
                    switch (tabIndex) {
                        case 0:
                            orderType = ORDER_FIFTH;
                            break;
                        case 1:
                            orderType = STATUS_VALID_B;
                            break;
                        default:
                            break;
                    }
                    break;
                case TYPE_COUPON_UNCLAIMED:
                    orderType = ORDER_FOURTH;
                default:
                    break;
            }
        }
        return orderType;
    }

    public static int getEmptyTipRes(BasePresenter couponPresenter) {
        //默认
        int resId = R.string.order_empty_coupon;
        //根据业务状态不同设置 显示提示信息
        if (couponPresenter instanceof CouponListPresenter) {
            // Codes 1 and 3 share the used tip, 2 gets the unused tip, and 5 and 6 get the valid
            // tip. Codes 4 and 0 keep the default empty-coupon string.
            switch (mapCouponTypeToCode(((CouponListPresenter) couponPresenter).getCouponType(), ((CouponListPresenter) couponPresenter).getIndex())) {
                case ORDER_FIRST:
                case ORDER_THIRD:
                    resId = R.string.order_coupon_tip_used;
                    break;
                case ORDER_SECOND:
                    resId = R.string.order_coupon_tip_unuse;
                    break;
                case ORDER_FIFTH:
                case STATUS_VALID_B:
                    resId = R.string.order_coupon_tip_valid;
                    break;
                default:
                    break;
            }
            //从促销活动页进入时显示已领取提示
            if (!TextUtils.isEmpty(((CouponListPresenter) couponPresenter).pageFrom) && TextUtils.equals(((CouponListPresenter) couponPresenter).pageFrom, "SalesPromotionActivity")) {
                resId = R.string.order_coupon_tip_obtained;
            }
        } else if (couponPresenter instanceof CouponDetailPresenter) {
            resId = R.string.order_coupon_no_detail;
        }
        return resId;
    }
}
