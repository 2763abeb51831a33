/*
 * Reads the first generic argument that a class passes to its direct superclass.
 */
package com.ralnelin.weconreader.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */
public class ClassUtil {

    /** 取子类声明的父类泛型参数，例如 new CommodityListTask&lt;ReadFont&gt;(){} 得到 ReadFont */
    public static Class<?> getEntityClass(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        // The casts throw ClassCastException unless the superclass is parameterized with a plain
        // class first.
        Type entityType = ((ParameterizedType) type).getActualTypeArguments()[0];
        return (Class<?>) entityType;
    }
}
