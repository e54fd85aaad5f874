package hk.velvenia.appollo.order.bean

import android.support.annotation.Keep

/**
 * 订单详情底部数据类
 */
@Keep
class OrderDetailFootBean(var orderNo: String? = null, var time: Long? = null) : OrderInfo()
