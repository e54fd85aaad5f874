/*
 * Wraps one nullable banner detail, which stays null until something assigns it.
 */
package hk.velvenia.appollo.bean.category

import android.support.annotation.Keep

@Keep
class AblAdDetail {
    var ablAdDetail: AblCategoryBannerDetailDtoList? = null
}
