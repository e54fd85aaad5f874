/*
 * Runtime-retained type annotation that carries an optional item name and item class, which can be
 * read through reflection at run time.
 */
package com.baozi.treerecyclerview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeItemClass {

    String itemName() default "";

    Class itemClass() default Object.class;
}
