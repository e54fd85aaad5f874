/*
 * Marks a one-parameter method for RxBus.register, kept at runtime so reflection can read it.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Subscribe {
    /**
     * Any value other than -1 receives only postCoded events with that code.
     */
    int code() default -1;

    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
