/*
 * Request-parameter map that also records, per key, a message to show when the value is missing,
 * so a form can be checked before it is sent. checkParams walks the map, recursing into nested
 * SimpleParams, and stops at the first missing value that has a message. It reports that value
 * through the callback, or through a Toast if there is none.
 */
package com.aldevo.rx_retrofit_network.location;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SimpleParams extends HashMap<String, Object> {

    /**
     * Entries added with plain put() have no record here, so checkParams treats them as optional.
     */
    private LinkedHashMap<Object, String> checkParams = new LinkedHashMap<>();

    public static SimpleParams create() {
        return new SimpleParams();
    }

    public SimpleParams putP(String key, Object value) {
        return putP(key, value, "");
    }

    public SimpleParams putP(String key, Object value, String checkFailureTips) {
        this.put(key, value);
        checkParams.put(key, checkFailureTips);
        return this;
    }

    public SimpleParams putP(String key, Object value, Object exceptValue, String checkFailureTips) {
        // Stores nothing when value equals exceptValue, e.g. putP("page", 0, 0) leaves both maps
        // unchanged; null matches null.
        return (value == null ? exceptValue == null : value.equals(exceptValue)) ? this : putP(key, value, checkFailureTips);
    }

    public SimpleParams putP(String key, Object value, Object exceptValue) {
        return putP(key, value, exceptValue, "");
    }

    public boolean checkParams(Context context) {
        return checkParams(context, null);
    }

    public boolean checkParams(Context context, CheckParamsCallback callback) {
        for (String key : keySet()) {
            Object value = get(key);
            // A value passes only if it is a non-empty String or a non-zero Integer, Float or
            // Long; null, zero, empty text and every other type, such as Double or Boolean, count
            // as missing.
            if ((value instanceof String && !TextUtils.isEmpty((String) value))
                    || (value instanceof Integer && (int) value != 0)
                    || (value instanceof Float && (float) value != 0f)
                    || (value instanceof Long && (long) value != 0l)) {
                continue;
            }
            //增加对于Params的支持，当存在嵌套的Params时，进行递归判空
            if (value instanceof SimpleParams) {
                if (!((SimpleParams) value).checkParams(context, callback))
                    return false;
                continue;
            }

            String failureTips = checkParams.get(key);
            // Missing values without a message are skipped, so a key added with putP(key, value)
            // alone never fails the check.
            if (!TextUtils.isEmpty(failureTips)) {
                if (callback != null) {
                    callback.onParamMissing(failureTips);
                } else {
                    Toast.makeText(context, failureTips, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }


    /**
     * 校验参数，如发现有字段缺失并且设置了提示语，触发此回调，如果没有设置提示语，请使用验证结果的返回值自行处理
     * @see #checkParams(Context)
     */
    public interface CheckParamsCallback {
        void onParamMissing(String message);
    }
}
