/*
 * Holds one SKU's stock, prices, discount, activity timing and attribute list, and lets it pass
 * between Android components as a Parcelable. writeToParcel emits the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.talratra.library.resource.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class SkuInfo(var skuId: Int? = null,
                   var quantity: Int = 0,
                   var sku: String = "",
                   var originPrice: BigDecimal? = null,
                   var activePrice: BigDecimal? = null,
                   var discount: Double = 0.0,
                   var activityStatus: Int = 0,
                   var limitedTimeFlag: Int = 1,
                   var startTime: Long = 0L,
                   var endTime: Long = 0L,
                   var currentSystemTime: Long = 0L,
                   var attrs: List<SkuAttrEntity> = mutableListOf())
    : Parcelable {

    /**
     * Starts from the all-default primary constructor, then overwrites each field; any change to
     * field order or type here must be mirrored in writeToParcel, or later fields are read from
     * the wrong positions.
     */
    constructor(parcel: Parcel) : this() {
        skuId = parcel.readValue(Int::class.java.classLoader) as? Int
        quantity = parcel.readInt()
        // The non-null assertion throws if the parcel holds a null string at this position.
        sku = parcel.readString()!!
        originPrice = parcel.readValue(BigDecimal::class.java.classLoader) as? BigDecimal
        activePrice = parcel.readValue(BigDecimal::class.java.classLoader) as? BigDecimal
        // discount is written with writeValue, so it is read back as a boxed value and cast rather
        // than with readDouble.
        discount = parcel.readValue(Double::class.java.classLoader) as Double
        activityStatus = parcel.readInt()
        limitedTimeFlag = parcel.readInt()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        currentSystemTime = parcel.readLong()
        // Rebuilds the attribute list from the entries writeTypedList produced, using
        // SkuAttrEntity.CREATOR.
        attrs = parcel.createTypedArrayList(SkuAttrEntity.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the nullable fields so a null skuId or price survives the round
        // trip.
        parcel.writeValue(skuId)
        parcel.writeInt(quantity)
        parcel.writeString(sku)
        parcel.writeValue(originPrice)
        parcel.writeValue(activePrice)
        parcel.writeValue(discount)
        parcel.writeInt(activityStatus)
        parcel.writeInt(limitedTimeFlag)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(currentSystemTime)
        parcel.writeTypedList(attrs)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild a Parcelable, and naming the companion
     * CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<SkuInfo> {
        override fun createFromParcel(parcel: Parcel): SkuInfo {
            return SkuInfo(parcel)
        }

        override fun newArray(size: Int): Array<SkuInfo?> {
            return arrayOfNulls(size)
        }
    }

}
