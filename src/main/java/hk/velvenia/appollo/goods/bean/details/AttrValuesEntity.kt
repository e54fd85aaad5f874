/*
 * Describes one attribute value: its id, text, sort order and optional SKU pictures, all mutable
 * and parcelable through Parcelize.
 */
package hk.velvenia.appollo.goods.bean.details

import android.annotation.SuppressLint
import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class AttrValuesEntity constructor(
    var valueId: Int = 0,
    var value: String = "",
    var valueSort: Int = 0,
    var skuPictures: List<SkuPicture>? = null
) : Parcelable
