/*
 * Builds a ParameterizedType by hand from a raw class and its type arguments, so a generic type
 * such as List<Foo> can still be handed to a JSON parser at runtime despite erasure. For example,
 * new ParameterTypeImpl(List.class, Foo.class) reports List as its raw type and {Foo} as its
 * arguments.
 */
package com.aldevo.rx_retrofit_network.location.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述： 获取ParameterizedType对象
 */
public class ParameterTypeImpl implements ParameterizedType {

    private Type[] actualTypeArguments;//Type数组用来存放泛型的实际类型
    private Class rawType;//传进来的原生类型

    public ParameterTypeImpl(Class mClass, Type... types) {
        rawType = mClass;                                     //传入的List的原生类型，比如:List<Course> 赋值的时候，则rawType为List
        // A null vararg array is stored as an empty array, so getActualTypeArguments never returns
        // null.
        actualTypeArguments = types != null ? types : new Type[0];   //存放List中实际类型的数组,比如List<Course>，则存放Cours.class
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // A null owner treats the raw type as a top-level class, which holds for List and other
        // non-nested types.
        return null;
    }
}
