/*
 * Builds and sends analytics log records. Each method sets a type such as app, user, server, push
 * or page and one body event on the shared LogUtils.Builder, then either returns the built
 * LogModel or passes it to upload, which posts it to FITNESS_PATH. The builder and the model it
 * returns are single shared objects, so a returned model reflects only the latest build, and a
 * source set by setFrom stays in the header for later records.
 */
package com.baozi.log;

import android.os.Bundle;
import android.util.Log;

import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.talratra.library.resource.helper.NullCheckHelper;

import java.util.HashMap;
import java.util.Map;

public class LogManager {

    // 路径
    public static final String FITNESS_PATH = "/fitness";

    // 页面
    public static final String PAGE_TYPE = "page";

    private LogManager() {

    }

    /**
     * Posts the model with basePost, composes NetWorkTransformer, and subscribes a new
     * JObserver<String>, so the caller gets no result back.
     */
    public static void upload(LogModel model) {
        JApiImpl.getApi()
                .basePost(FITNESS_PATH, model)
                .compose(new NetWorkTransformer())
                .subscribe(new JObserver<String>());
    }


    /**
     * Sends the same post as upload but to a caller-supplied observer; the JSON string only feeds
     * the info log under tag uploadLog, and basePost receives the model object itself.
     */
    public static void uploadWithObserver(LogModel logModel, JObserver<String> observer) {
        String s = JSONFactory.toJson(logModel);
        Log.i("uploadLog", s);
        JApiImpl.getApi().basePost(FITNESS_PATH, logModel)
                .compose(new NetWorkTransformer())
                .subscribe(observer);
    }

    /**
     * The event body has the given action and an empty d map; uploadAppAction fixes the type to
     * app.
     */
    public static void uploadEvent(String type, String action) {
        upload(LogUtils.Builder.getInstance()
                .setType(type)
                .setBody(LogUtils.buildEvent(action))
                .build());
    }

    public static void uploadAppAction(String action) {
        uploadEvent("app", action);
    }

    /**
     * setFrom writes f into the shared header, so the given source also stays on records built
     * later until setFrom runs again.
     */
    public static LogModel buildAppStart(String from) {
        return LogUtils.Builder.getInstance()
                .setType("app")
                .setFrom(from)
                .setBody(LogUtils.buildEvent("start"))
                .build();
    }

    public static LogModel buildAppStartWithData(HashMap<String, Object> dataMap) {
        return LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEventWithData("start", dataMap))
                .build();
    }

    public static LogModel buildHeartbeat() {
        return LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEvent("heartbeat"))
                .build();
    }

    public static void uploadAppEvent(String action, Map<String, Object> dataMap) {
        upload(LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEventWithData(action, dataMap))
                .build());
    }

    public static LogModel buildAppEvent(String action, Map<String, Object> dataMap) {
        return LogUtils.Builder.getInstance()
                .setType("app")
                .setBody(LogUtils.buildEventWithData(action, dataMap))
                .build();
    }

    public static LogModel buildUserEvent(String action) {
        return LogUtils.Builder.getInstance()
                .setType("user")
                .setBody(LogUtils.buildEvent(action))
                .build();
    }

    public static LogModel buildLogin(int loginStatus, String userId) {
        return LogUtils.Builder.getInstance()
                .setType("user")
                .setLoginStatus(loginStatus)
                .setUserId(userId)
                .setBody(LogUtils.buildEvent("login"))
                .build();
    }

    public static LogModel buildServerClientInfo(Map<String, Object> dataMap) {
        return LogUtils.Builder.getInstance()
                .setType("server")
                .setBody(LogUtils.buildEventWithData("clientinfo", dataMap))
                .build();
    }

    /**
     * The status string becomes the event action, and its data is a fixed map with empty title and
     * type and status 0; for example, uploadPushStatus("arrive") sends a push record whose action
     * is arrive.
     */
    public static void uploadPushStatus(String status) {
        SimpleParams simpleParams = SimpleParams.create()
                .putP("title", "")
                .putP("type", "")
                .putP("status", 0);
        upload(LogUtils.Builder.getInstance()
                .setType("push")
                .setBody(LogUtils.buildEventWithData(status, simpleParams))
                .build());
    }

    /**
     * The data comes from LogUtils.buildItem, so pushId p gives d = {id: p, status: 0}, and the
     * header's f becomes Push for this record and later ones.
     */
    public static LogModel buildPushClick(String pushId) {
        return LogUtils.Builder.getInstance()
                .setType("push")
                .setFrom("Push")
                .setBody(LogUtils.buildEventWithData("click", LogUtils.buildItem(pushId)))
                .build();
    }

    /**
     * Returns an empty string and uploads nothing when the bundle lacks page_from_log; otherwise
     * it reports a w_click page event with the father name defaulting to empty and an empty flag,
     * and returns the source page name.
     */
    public static String trackPageFrom(Bundle bundle, String toPage) {
        String fromPg = "";
        if (NullCheckHelper.hasBundleKey(bundle, "page_from_log")) {
            fromPg = bundle.getString("page_from_log");
            String fatherName = bundle.getString("page_father_log", "");
            uploadWidgetClick(fromPg, toPage, fatherName,"");
        }
        return fromPg;
    }

    public static void uploadWidgetClick(String fromName, String toName,
                                         String fatherName,String flag) {
        SimpleParams simpleParams = SimpleParams.create()
                .putP("father_name", fatherName)
                .putP("from_name", fromName)
                .putP("to_name", toName)
                .putP("flag", flag);
        upload(LogUtils.Builder.getInstance()
                .setType("page")
                .setBody(LogUtils.buildEventWithData("w_click", simpleParams))
                .build());
    }

}
