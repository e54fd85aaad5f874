/*
 * Holds one shared Gson instance that the converters use for all JSON work, configured once with a
 * custom deserializer for BaseResponse<String>. The class cannot be instantiated.
 */
package com.aldevo.rx_retrofit_network.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.model.StringResponseDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
* JSON工厂
*
*
* */


public class JSONFactory {

    /**
     * The adapter is keyed on this exact parameterised type, so BaseResponse with any other type
     * argument falls back to Gson's default reflection.
     */
    private static final Type BASE_RESPONSE_TYPE = new TypeToken<BaseResponse<String>>() {
    }.getType();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BASE_RESPONSE_TYPE, new StringResponseDeserializer()).create();

    private JSONFactory() {
    }

    /**
     *
     * 将对象转成Json字符串
     *
     * */
    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> classOfT) {
        // Describes List of classOfT to Gson at runtime so the element class survives erasure;
        // Gson fills List targets with an ArrayList, which lets the cast hold.
        ParameterTypeImpl type = new ParameterTypeImpl(List.class, new Type[]{classOfT});
        return (ArrayList<T>) GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

}
