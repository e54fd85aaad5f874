/*
 * Mutable holder for an int code and an untyped payload, which stay 0 and null until the setters
 * run.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;

public class ActionEvent {
    private int code;
    private Object payload;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

}
