/*
 * Holds one goods detail record as an immutable value that Gson fills from JSON and that Android
 * passes between components through a Parcel, with nested objects and lists for coupons, delivery
 * areas, attributes, pictures, SKUs, specifics and comments.
 */
package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.talratra.library.resource.bean.PicturesInfo
import com.talratra.library.resource.bean.SkuInfo

import kotlinx.android.parcel.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor and Gson
 * keeps these defaults for absent keys. Nullable lists stay null rather than empty, while
 * commentContent and serviceTags fall back to empty instances. The JSON key skus fills skuInfo.
 */
@Parcelize
@Keep
data class NewGoodsDetailBean(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val keyword: String = "",
    val seo: String = "",
    val brandLogo: String = "",
    val brandName: String = "",
    val brandShortName: String = "",
    val brandSeo: String = "",
    val couponCenterDtos: ArrayList<CouponCenterDtos>? = null,
    val defaultArea: AreaDelivery? = null,
    val areaDeliveries: List<AreaDelivery>? = null,
    val shareUrl: String = "",
    val categoryId: Int = 0,
    val clickCount: Int = 0,
    val favorite: Boolean = false,
    val favoriteCount: Int = 0,
    val createTime: Long = 0,
    val updateTime: Long = 0,
    val attrPicture: AttrPictureInfo? = null,
    val attrs: ArrayList<AttrsInfo>? = null,
    val pictures: ArrayList<PicturesInfo>? = null,
    @SerializedName("skus")
    val skuInfo: ArrayList<SkuInfo>? = null,
    val specific: ArrayList<Specific>? = null,
    val commentContent: CommentContent = CommentContent(),
    val serviceTags: ArrayList<String> = arrayListOf()
) : Parcelable
