/*
 * Carries request parameters for user calls: credentials, access token, language and coin ids, a
 * new password, a user id, ids to delete and a page number. Each constructor fills only its own
 * subset.
 */
package hk.velvenia.appollo.bean.request

import android.support.annotation.Keep

@Keep
class User {

    var userName: String? = null
    var password: String? = null
    var accessToken: String? = null
    /**
     * languageId and coinId are read through getLanguageId and getCoinId, which use !! and so
     * throw NullPointerException if the value was never set.
     */
    private var languageId: Int? = null
    private var coinId: Int? = null
    var newPassword: String? = null
    var userId: String? = null
    var deleteIdArr: List<Int>? = null

    /**
     * 列表分页参数
     */
    var pageNum: Int? = null

    constructor()

    constructor(accessToken: String, languageId: Int, coinId: Int) {
        this.accessToken = accessToken
        this.languageId = languageId
        this.coinId = coinId
    }

    constructor(userName: String, password: String) {
        this.userName = userName
        this.password = password
    }

    fun getLanguageId(): Int = languageId!!

    fun setLanguageId(languageId: Int) {
        this.languageId = languageId
    }

    fun getCoinId(): Int = coinId!!

    fun setCoinId(coinId: Int) {
        this.coinId = coinId
    }
}
