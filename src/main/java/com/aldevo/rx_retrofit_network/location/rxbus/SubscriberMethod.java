/*
 * Binds a subscriber object to one annotated method, with the event type, code and thread mode
 * RxBus uses to filter and deliver its events.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SubscriberMethod {
    public Method method;
    public ThreadMode threadMode;
    public Class<?> eventType;
    public Object subscriber;
    public int code;

    public SubscriberMethod(Object subscriber, Method method,
                                     Class<?> eventType, int code, ThreadMode threadMode) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.subscriber = subscriber;
        this.code = code;
    }

    /**
     * Reflective failures, including exceptions thrown by the subscriber method and wrapped in
     * InvocationTargetException, are printed and swallowed. They therefore do not end the RxBus
     * subscription.
     */
    public void invoke(Object argument) {
        try {
            method.invoke(subscriber, argument);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
