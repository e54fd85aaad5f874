/*
 * Wraps one GoodsCategoryBean list, which Gson reads from the JSON key "list".
 */
package hk.velvenia.appollo.goods.bean

import android.support.annotation.Keep
import com.baozi.bean.GoodsCategoryBean
import com.google.gson.annotations.SerializedName

@Keep
data class GoodsReCommonsBean(
        @SerializedName("list")var homeCategoryBeanList: List<GoodsCategoryBean>?
)
