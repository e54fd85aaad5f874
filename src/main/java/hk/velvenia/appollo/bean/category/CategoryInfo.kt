/*
 * Holds one category as read from JSON by Gson, with optional child categories and banner details,
 * and can be passed between Android components as a Parcelable.
 */
package hk.velvenia.appollo.bean.category

import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class CategoryInfo(
        var isSelect: Boolean = false,
        var categoryId: Int? = null,
        var parentId: Int? = null,
        var sort: Int? = null,
        var logo: String? = null,
        var name: String? = null,
        var shortName: String? = null,
        var seo: String? = null,
        @SerializedName("ablCategoryBannerDetailDtoList")
        var ablCategoryBannerDetailDtoList: List<AblCategoryBannerDetailDtoList>? = null,
        @SerializedName("categorychild")
        var categoryChild: List<CategoryChild>? = null
) : Parcelable
