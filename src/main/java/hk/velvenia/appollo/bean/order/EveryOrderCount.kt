package hk.velvenia.appollo.bean.order

import android.support.annotation.Keep

/**
 * @desction    订单状态各个数量
 */
@Keep
class EveryOrderCount {

    /**
     * 待支付订单数量
     */
    var unpaidCount: Int = 0

    /**
     * 待发货订单
     */
    var preparingCount: Int = 0

    /**
     * 已发货订单(待收货)
     */
    var shippedCount: Int = 0

}
