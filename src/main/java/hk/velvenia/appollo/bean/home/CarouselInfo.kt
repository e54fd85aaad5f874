/*
 * Holds a nullable HomeGoods list, left null until assigned.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
class CarouselInfo {
    var list: List<HomeGoods>? = null
}
