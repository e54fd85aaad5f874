/*
 * When the Firebase registration token is refreshed, gathers device info, adds the current token
 * and the saved language id, and posts the map to the server through the application's Retrofit
 * service. Every listener method here ignores the result.
 */
package hk.velvenia.appollo.service;

import android.text.TextUtils;

import com.baozi.enums.Language;
import com.example.lib_common_util.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.net.BaseCallback;

import java.util.HashMap;

/**
 * @ 类描述：用于刷新客户端注册信息
 */
public class InstanceIDService extends FirebaseInstanceIdService implements BaseCallback.CallListener {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        final BaseApplication application = (BaseApplication) getApplication();
        HashMap<String, Object> deviceInfo = Utils.getDeviceInfo(this);
        String registerCode = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is sent as the literal string "null", so the registerCode key is
        // present in every upload.
        deviceInfo.put("registerCode", TextUtils.isEmpty(registerCode) ? "null" : registerCode);
        // If no language id has been saved, the id of Language.EN is used.
        deviceInfo.put("languageId", BaseApplication.getInt("default_language_id", Language.EN.getLanguageId()));
        // The call is queued asynchronously, so this method returns before the upload completes.
        application.getRetrofitService().uploadClientInfo(deviceInfo).enqueue(new BaseCallback(this, -3));
    }

    @Override public boolean isFinish() {
        return false;
    }

    @Override public void onSuccess(int bean, String where) {}

    @Override public void onResponse(int bean, Object response) {}

    @Override public void onFailure(int bean, int code, String error) {}

    @Override public void onFailure(int bean, Throwable e) {}
}
