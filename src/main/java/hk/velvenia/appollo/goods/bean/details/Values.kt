package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep
import com.talratra.library.resource.bean.PicturesInfo
import kotlinx.android.parcel.Parcelize

/**
 * 产品属性
 */
@Keep
@Parcelize
data class Values(
    // 颜色
    var proAttrValueId: Int? = 0,
    // 属性图片  如果proAttrValueId -- 颜色
    var proPictures: List<PicturesInfo>? = null
) : Parcelable
