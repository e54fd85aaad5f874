/*
 * Holds a nested category entry with grandParentId; its categoryChild list reuses this type, so
 * the tree can nest to any depth.
 */
package hk.velvenia.appollo.bean.category

import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * An absent categorychild key keeps the empty list, but an explicit JSON null makes it null.
 */
@Keep
@Parcelize
data class CategoryGrandChild (
    var categoryId : Int? = null,
    var parentId : Int? = null,
    var grandParentId : Int? = null,
    var sort : Int? = null,
    var logo : String? = null,
    var name : String? = null,
    var shortName : String? = null,
    var seo : String? = null,
    @SerializedName("categorychild") var categoryChild : MutableList<CategoryGrandChild>? = arrayListOf()
) : Parcelable
