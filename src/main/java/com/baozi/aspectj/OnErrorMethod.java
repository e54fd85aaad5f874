/*
 * A marker annotation with no members for methods or types, kept at runtime; @Inherited applies
 * only when it is placed on a class.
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
public @interface OnErrorMethod {

}
