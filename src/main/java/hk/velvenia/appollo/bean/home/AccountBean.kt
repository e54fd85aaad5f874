/*
 * Holds a mutable integer title and a nullable drawable string; open so items can extend it.
 */
package hk.velvenia.appollo.bean.home

import android.support.annotation.Keep

@Keep
open class AccountBean(var itemTitle : Int, var itemDrawable : String?){
}
