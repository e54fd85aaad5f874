/*
 * Holds one delivery area's id, name, freight, quota, and minimum and maximum delivery values and
 * times, parsed by Gson and passed between Android components as a Parcelable.
 */
package hk.velvenia.appollo.goods.bean.details

import android.annotation.SuppressLint
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Each field reads either its plain JSON key or the default-prefixed alternate, so both payload
 * shapes fill the same object; because every parameter has a default, keys absent from the JSON
 * keep those defaults.
 */
@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class AreaDelivery constructor(
        @SerializedName("areaId",alternate = ["defaultAreaId"])
    val areaId: Int = 0,
        @SerializedName("areaName",alternate = ["defaulArea"])
    val areaName: String = "",
        @SerializedName("deliveryMax",alternate = ["defaultAreaDeliveryMax"])
    val deliveryMax: Int = 0,
        @SerializedName("deliveryMin",alternate = ["defaultAreaDeliveryMin"])
    val deliveryMin: Int = 0,
        @SerializedName("deliveryMinTime",alternate = ["defaultAreaDeliveryMinTime"])
    val deliveryMinTime: String = "",
        @SerializedName("deliveryMaxTime",alternate = ["defaultAreaDeliveryMaxTime"])
    val deliveryMaxTime: String = "",
        @SerializedName("freight",alternate = ["defaultFreight"])
    val freight: Double = 0.0,
        @SerializedName("quota",alternate = ["defaultQuota"])
    val quota: Double = 0.0
) : Parcelable
