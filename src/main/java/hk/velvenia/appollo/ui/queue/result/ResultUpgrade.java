/*
 * Hands fetched version info to the host activity's handleUpgrade. It advances the queue when the
 * activity is invalid, the data is null, or handleUpgrade returns false.
 */
package hk.velvenia.appollo.ui.queue.result;

import android.app.Activity;

import hk.velvenia.appollo.bean.app.AppInfo;
import hk.velvenia.appollo.common.queue.action.result.BaseResult;
import hk.velvenia.appollo.ui.activity.MainActivity;

/**
 * 版本升级
 */

public class ResultUpgrade extends BaseResult<AppInfo> {

    @Override
    public void onResult(Activity activity, AppInfo data) {
        super.onResult(activity, data);
        if (!isActivityValid(activity) || data == null) {
            getCallback().next();
            return;
        }
        // The cast requires the activity to be a MainActivity.
        if (!((MainActivity) activity).handleUpgrade(data,getCallback())) {//跳过这一步 遍历下一条
            getCallback().next();
        }
    }

}
