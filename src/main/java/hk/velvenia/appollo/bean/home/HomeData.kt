/*
 * Groups six nullable section holders, each wrapping a HomeGoods list; RecommendInfo adds a
 * next-page flag and FlashSaleInfo adds timing fields.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class HomeData {
    var active: ActiveInfo? = null
    var carousel: CarouselInfo? = null
    var flashSale: FlashSaleInfo? = null
    var lifeStyle: LifeStyleInfo? = null
    var newArrivals: NewArrivalsInfo? = null
    var recommend: RecommendInfo? = null
}
