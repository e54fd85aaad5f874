/*
 * Turns any JSON reply body into a BaseResponse<String> and keeps the payload as raw text, so
 * later steps can parse it into the target type. An object body yields its code plus a message and
 * data. The bare JSON string "ok" yields code 0 with empty texts. Any other body yields a response
 * with code 0 and a null message and data.
 */
package com.aldevo.rx_retrofit_network.location.model;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import java.lang.reflect.Type;

/**
 * 描述：　非正常数据格式转换
 */
public class StringResponseDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResponse(json, typeOfT, context);
    }

    public BaseResponse<String> parseResponse(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        BaseResponse<String> response = new BaseResponse<>();
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonElement codeElement = object.get("code");
            // When a "msg" key is present, only the code is kept: the message and data become
            // empty strings and any "data" field is ignored.
            boolean hasMsg = object.has("msg");
            JsonElement data;
            response.setCode(codeElement.getAsInt());
            if (hasMsg) {
                response.setMessage("");
                response.setData("");
            } else {
                data = object.get("data");
                JsonElement msg = object.get("message");
                // A missing or null "message" key yields an empty message.
                response.setMessage(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                if (data == null || data.isJsonNull()) {
                    response.setData("");
                } else {
                    // Nested structures are written back to JSON text, so
                    // {"code":0,"data":{"id":1}} stores the text of {"id":1}. Primitives go
                    // through getAsString, so "data":5 becomes "5".
                    if (data.isJsonArray() || data.isJsonObject()) {
                        response.setData(JSONFactory.toJson(data));
                    } else {
                        response.setData(data.getAsString());
                    }
                }
            }
        } else if (TextUtils.equals(element.toString(), "\"ok\"")) {
            response.setCode(0);
            response.setData("");
            response.setMessage("");
        }
        return response;
    }
}
