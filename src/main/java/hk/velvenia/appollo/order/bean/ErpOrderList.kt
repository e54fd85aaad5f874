/*
 * Plain mutable record of one ERP order, holding its nested detail lines.
 */
package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

@Keep
class ErpOrderList(
        var erpOrderSn: String? = null,
        var trackingNo: String? = null,
        var status: Int = 0,
        var skuNum: Int = 0,
        var memo: String? =null,
        var outOrderDetailDtoList: MutableList<OrderDetailInfo>? = null
)
