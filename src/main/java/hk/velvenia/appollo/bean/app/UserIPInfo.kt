/*
 * Groups four base-info objects into one immutable value; each defaults to a freshly constructed
 * instance, so none is ever null.
 */
package hk.velvenia.appollo.bean.app

import android.support.annotation.Keep

@Keep
data class UserIPInfo(
    val country4BaseInfoDto: Country4BaseInfoDto = Country4BaseInfoDto(),
    val coin4BaseInfoDto: Coin4BaseInfoDto = Coin4BaseInfoDto(),
    val language4BaseInfoDto: Language4BaseInfoDto = Language4BaseInfoDto(),
    val freightRule4BaseInfoDto: FreightRule4BaseInfoDto = FreightRule4BaseInfoDto()
)
