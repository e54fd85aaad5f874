/*
 * Mutable record of one order: its numbers, status, SKU count, memo and an optional list of detail
 * lines.
 */
package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep

@Keep
class ErpOrderList(
    var erpOrderSn: String? = null,

    var trackingNo: String? = null,

    var status: Int = 0,

    var skuNum: Int = 0,

    var memo: String? = null,

    var outOrderDetailDtoList: List<OrderDetailInfo>? = null
)
