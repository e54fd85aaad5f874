/*
 * Holds one server reply: an integer status code, a message text and a payload of type T. The
 * deserializer fills it through the setters, and the transformers read it back through the
 * getters.
 */
package com.aldevo.rx_retrofit_network.location.model;

public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
