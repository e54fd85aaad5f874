/*
 * Holds a user's profile and session values, such as the access token and due date, and can copy
 * itself through clone. Birthday, age and countryId are public to read but can only be written
 * through setters that take nullable values and reject null.
 */
package hk.velvenia.appollo.bean.user

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * @desction    个人信息的载体
 */
@Keep
class UserInfo : Cloneable {

    var userId: String? = null
    var accessToken: String? = null
    var dueDate: Long = 0
    var userName: String? = null
    var headPortrait: String? = null
    var displayName: String? = null
    var birthday: Long = 0
        private set
    /**
     * Gson maps the JSON key "sex" to this nullable Boolean; when the key is absent, the value
     * stays null.
     */
    @SerializedName("sex")
    var isSex: Boolean? = null
    var sexName: String? = null
    var age: Int = 0
        private set
    var countryId: Int = 0
        private set
    var country: String? = null
    @SerializedName("newUser")
    var isNewUser: Boolean = false
    var email: String? = null

    /**
     * Passing null throws NullPointerException through !!, and a non-null value is unboxed into
     * the primitive field. The age and countryId setters below follow the same rule.
     */
    fun setBirthday(birthday: Long?) {
        this.birthday = birthday!!
    }

    fun setAge(age: Int?) {
        this.age = age!!
    }

    fun setCountryId(countryId: Int?) {
        this.countryId = countryId!!
    }

    /**
     * Returns a shallow copy: super.clone() copies every field, including isNewUser, and the copy
     * shares the same String and Boolean references. Because those values are immutable,
     * reassigning a field on one object does not change the other.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): UserInfo {
        val userInfo = super.clone() as UserInfo
        userInfo.userId = this.userId
        userInfo.accessToken = this.accessToken
        userInfo.dueDate = this.dueDate
        userInfo.userName = this.userName
        userInfo.displayName = this.displayName
        userInfo.isSex = this.isSex
        userInfo.sexName = this.sexName
        userInfo.birthday = this.birthday
        userInfo.age = this.age
        userInfo.headPortrait = this.headPortrait
        userInfo.countryId = this.countryId
        userInfo.country = this.country
        userInfo.email = this.email
        return userInfo
    }
}
