/*
 * Builds the menu shown on the account screen and wraps three account-related POST requests.
 * getAccountItems returns a new list on each call; its first entry is the orders group with four
 * child entries. Each fetch method posts to a fixed endpoint and composes JsonParesTransformer, so
 * callers receive an Observable of the parsed type rather than raw JSON.
 */
package hk.velvenia.appollo.ui.fragment

import com.baozi.location.JApiImpl
import com.baozi.location.JParams
import com.aldevo.rx_retrofit_network.location.SimpleParams
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer
import hk.velvenia.appollo.R
import hk.velvenia.appollo.bean.order.EveryOrderCount
import hk.velvenia.appollo.bean.user.UserInfo
import hk.velvenia.appollo.ui.item.AccountItemBean
import io.reactivex.Observable

class AccountModel {
    companion object {
        /**
         * The //0 to //3 comments mark child positions inside the orders group, and //1 marks the
         * address book's position in the outer list, so any code that picks entries by index
         * depends on this order.
         */
        fun getAccountItems(): ArrayList<AccountItemBean> {
            return arrayListOf(
                AccountItemBean(R.string.my_orders, 0,
                    arrayListOf(
                        //0
                        AccountItemBean(R.string.unpaid, R.mipmap.ic_accout_unpaid),
                        //1
                        AccountItemBean(R.string.preparing, R.mipmap.ic_accout_preparing),
                        //2
                        AccountItemBean(R.string.shipped, R.mipmap.ic_accout_shipped),
                        //3
                        AccountItemBean(R.string.my_review, R.mipmap.ic_account_reviews)
                    )
                ),
                //1
                AccountItemBean(R.string.my_address_book),
                AccountItemBean(R.string.faq),
                AccountItemBean(R.string.contact_us),
                AccountItemBean(R.string.account_online))
        }

        /**
         * 获取用户每一种订单状态的数量
         */
        fun fetchOrderCount(params: SimpleParams): Observable<EveryOrderCount> {
            // The caller supplies the request parameters, and JsonParesTransformer parses the
            // response body into EveryOrderCount.
            return JApiImpl.getApi().basePost("v1/order/reddot/hint", params)
                .compose(JsonParesTransformer<EveryOrderCount>(EveryOrderCount::class.java))
        }

        /**
         * 获取优惠券数量
         */
        fun fetchCouponCount(params: SimpleParams): Observable<Int> {
            // The response is parsed directly as a plain Int.
            return JApiImpl.getApi().basePost("coupon/countMyCoupon", params)
                .compose(JsonParesTransformer<Int>(Int::class.java))
        }

        /**
         * 获取用户信息
         */
        fun fetchUserInfo(): Observable<UserInfo> {
            // Unlike the other fetches, this one takes no caller parameters and sends a freshly
            // created JParams instead.
            return JApiImpl.getApi().basePost("v1/userExpandInfo/getUserInfo", JParams.create())
                .compose(JsonParesTransformer<UserInfo>(UserInfo::class.java))
        }
    }
}
