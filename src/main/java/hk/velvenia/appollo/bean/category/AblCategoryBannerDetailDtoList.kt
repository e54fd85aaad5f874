/*
 * Mutable, parcelable holder of banner fields, with Parcelize generating the parcel write and read
 * code; ids default to zero, text fields to null.
 */
package hk.velvenia.appollo.bean.category

import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AblCategoryBannerDetailDtoList(
    var ablId: Int = 0,
    var viewContent: String? = null,
    var picUrl: String? = null,
    var viewContentExtend: String? = null,
    var viewTypeId: Int = 0,
    var title: String? = null
) : Parcelable
