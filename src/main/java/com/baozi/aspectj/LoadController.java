/*
 * An inherited, runtime-visible annotation for methods or types, with a required name and an
 * optional group that defaults to empty.
 */
package com.baozi.aspectj;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface LoadController {
    String name();
    String group() default "";
}
