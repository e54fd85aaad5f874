/*
 * Freight rule priced in the SAR coin by default, with quota 39.0 and freight 20.0.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep
import com.baozi.enums.DefaultCoin

@Keep
data class FreightRule4BaseInfoDto(
    val coinId: Int = DefaultCoin.SAR.id,
    val coinChar: String = DefaultCoin.SAR.symbol,
    val quota: Double = 39.0,
    val freight: Double = 20.0
)
