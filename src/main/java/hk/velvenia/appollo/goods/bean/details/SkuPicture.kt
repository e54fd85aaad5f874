/*
 * Holds one product picture's three thumbnail sizes and its attribute ids, and can be passed
 * through an Android Parcel or Java serialization; CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package hk.velvenia.appollo.goods.bean.details

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import java.io.Serializable

@Keep
data class SkuPicture(
    var proPictureId: Int = 0,

    /**
     * productId 商品id
     */
    var productId: Int = 0,

    /**
     * smallImg 小缩略图
     */
    var smallImg: String = "",

    /**
     * mediumImg 中缩略图
     */
    var mediumImg: String = "",

    /**
     * largeImg 大缩略图
     */
    var largeImg: String = "",

    /**
     * proAttrValueId 属性值id
     */
    var proAttrValueId: Int = 0,

    /**
     * proAttrKeyId 属性id
     */
    var proAttrKeyId: Int = 0

) : Parcelable,Serializable {
    /**
     * Reads values by position, so this order must match writeToParcel exactly; swapping two
     * same-typed reads silently puts values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(proPictureId)
        parcel.writeInt(productId)
        parcel.writeString(smallImg)
        parcel.writeString(mediumImg)
        parcel.writeString(largeImg)
        parcel.writeInt(proAttrValueId)
        parcel.writeInt(proAttrKeyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkuPicture> {
        override fun createFromParcel(parcel: Parcel): SkuPicture {
            return SkuPicture(parcel)
        }

        /**
         * Returns an array of the given size whose slots are all null.
         */
        override fun newArray(size: Int): Array<SkuPicture?> {
            return arrayOfNulls(size)
        }
    }

}
