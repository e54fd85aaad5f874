/*
 * Pairs an int code with any payload. RxBus.postCoded wraps events in it, and toCodedObservable
 * unwraps the payload only when the code and type match.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;

public class Message {

    private int code;
    private Object payload;

    public Message() {
    }

    public Message(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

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
