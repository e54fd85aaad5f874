/*
 * Coin id and symbol, defaulting to DefaultCoin.SAR's id and symbol.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep
import com.baozi.enums.DefaultCoin

@Keep
data class Coin4BaseInfoDto(
    val coinId : Int = DefaultCoin.SAR.id,
    val coinChar : String = DefaultCoin.SAR.symbol
)
