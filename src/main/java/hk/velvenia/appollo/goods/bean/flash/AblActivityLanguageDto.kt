/*
 * Describes an activity's language-specific content: its title, remark, picture and template
 * links, display flags, status and the goods it lists, and is parcelable via @Parcelize.
 */
package hk.velvenia.appollo.goods.bean.flash

import android.support.annotation.Keep
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * ablActivitySkuList defaults to a new empty ArrayList when not given.
 */
@Keep
@Parcelize
data class AblActivityLanguageDto(
    val languageId: Int,
    val remark: String,
    val sort: Int,
    val title: String,
    val type: Int,
    val seckillFlag: Int,
    val picFlag: Int,
    val templateUrl: String,
    val showStyle: Int,
    val ablActivId: Int,
    val picUrl: String,
    val ablActivitySkuList: List<GoodsListBean> =ArrayList(),
    val status: Int
):Parcelable
