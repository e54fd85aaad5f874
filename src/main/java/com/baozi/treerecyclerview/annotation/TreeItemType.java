/*
 * Runtime-retained annotation for fields and types that records an item's type and its parent's
 * type, each set to -1 when omitted.
 */
package com.baozi.treerecyclerview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface TreeItemType {

    /**
     * 该 item 的 itemType
     */
    int type() default -1;

    /**
     * 上一级 item 的 itemType
     */
    int parentType() default -1;

}
