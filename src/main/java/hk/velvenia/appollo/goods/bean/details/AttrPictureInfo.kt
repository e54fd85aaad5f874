/*
 * Pairs an attribute key id with its Values list; both are nullable, so readers must handle null.
 */
package hk.velvenia.appollo.goods.bean.details

import android.annotation.SuppressLint
import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class AttrPictureInfo constructor(
    val proAttrKeyId: Int? = 0,
    var values: List<Values>? = null
) : Parcelable
