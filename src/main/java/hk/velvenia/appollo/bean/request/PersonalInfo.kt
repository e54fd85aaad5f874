/*
 * Holds a user's personal details and access token; every field is nullable and stays null until
 * it is set.
 */
package hk.velvenia.appollo.bean.request

import android.support.annotation.Keep

@Keep
class PersonalInfo {

    /**
     * displayName : 用户1
     * sex : 1
     * countryId : 1
     * birthday : 2018-05-14
     */

    var displayName: String? = null
    var sex: Int? = null
    var countryId: Int? = null
    var birthday: String? = null
    var country: String? = null
    var accessToken: String? = null
}
