/*
 * Extends the library's CoinInfo with one nullable text field, shortName.
 */
package hk.velvenia.appollo.bean.common

import android.support.annotation.Keep

import com.talratra.library.resource.bean.CoinInfo

@Keep
class SplashCoinInfo :CoinInfo(){
    var shortName: String? = null
}
