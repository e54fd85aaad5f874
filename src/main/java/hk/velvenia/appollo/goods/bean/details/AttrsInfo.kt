package hk.velvenia.appollo.goods.bean.details

import android.os.Parcelable
import android.support.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Description: 商品规格属性
 *
 */
/**
 * @param keyId 规格key ID
 * @param name key名字
 * @param type 类型
 * @param mainAttrFlag 是否主规格标识 true、false
 * @param attrValues 规格详情
 */
@Keep
@Parcelize
data class AttrsInfo(
    val keyId: Int? = null,
    val name: String? = null,
    val keySort: Int? = null,
    val type: Int = 0,
    val mainAttrFlag: Boolean = false,
    val attrValues: MutableList<AttrValuesEntity>? = null
) : Parcelable
