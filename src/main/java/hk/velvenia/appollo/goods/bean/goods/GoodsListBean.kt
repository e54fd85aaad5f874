/*
 * Holds one product entry for goods lists, filled by Gson from JSON and passed between Android
 * components as a Parcelable that @Parcelize builds from the constructor properties.
 */
package hk.velvenia.appollo.goods.bean.goods

import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
open class GoodsListBean (
        var productId: Int = 0,
        var productName: String? = null,
        @SerializedName(value = "picUrl", alternate = ["headImg"])
        var picUrl: String? = null,
        @SerializedName(value = "discount", alternate = ["discountRate"])
        var discount: Double = 0.0,
        var originPrice: Double = 0.0,
        var activePrice: Double = 0.0,
        var favorite: Boolean = false,
        var favoriteCount: Int = 0,
        var activityStatus: Int = 0, // 限时秒杀状态
        var limitedTimeRate: Double = 0.0, // 限时秒杀折扣
        var sku: String? = null,
        val skuSmallImg: String? = null,
        val skuMediumImg: String? = null,
        val skuId: Int = 0
) : Parcelable
