/*
 * ARouter service at /service/order that maps action strings to starting or stopping a reminder
 * through AlarmManagerUtil, with json parsed as an integer.
 */
package hk.velvenia.appollo.common

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.application.MVPApplication
import com.baozi.manager.JRouteProvider
import hk.velvenia.appollo.common.helper.AlarmManagerUtil

@Route(path = "/service/order")
class OrderProvider : JRouteProvider {

    /**
     * Other actions do nothing; a json that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    override fun route(action: String, json: String) {
        when (action) {
            "order/alarm/stop" -> {
                AlarmManagerUtil.cancelReminder(MVPApplication.getContext(), Integer.parseInt(json))
            }
            "order/alarm/start" -> {
                AlarmManagerUtil.scheduleReminder(MVPApplication.getContext(), Integer.parseInt(json))
            }
            else -> Unit
        }
    }

    override fun init(context: Context?) {
    }
}
