/*
 * Inspects reflected generic types for ServiceMethod and ServiceRequest. It detects types that
 * cannot be resolved, takes a first type argument and reduces a type to its class. The static
 * methods are independent and keep no state.
 */
package com.ralnelin.weconreader.logic.request;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Type helpers for ServiceMethod and ServiceRequest.
 */
final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * True when the type contains a type variable or a wildcard anywhere, e.g. List<T> or List<?>.
     */
    static boolean hasUnresolvableType(Type type) {
        if (type instanceof Class<?>) {
            return false;
        }
        // For a parameterized type only its arguments are checked, so List<Map<String, T>> is
        // found unresolvable through the nested T.
        if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(argument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        // Anything left that is neither a type variable nor a wildcard counts as resolvable.
        return type instanceof TypeVariable || type instanceof WildcardType;
    }

    /**
     * The first type argument, e.g. List<Book> from RequestCall<List<Book>>.
     */
    static Type getTypeArgument(Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Expected a parameterized type but was " + type);
        }
        // Only index 0 is read, so Map<K, V> gives K.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * The class behind a type, e.g. List.class for List<Book>.
     */
    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // Builds an empty array of the component's class only to get its array class, so
            // List<Book>[] gives List[].class. Type variables and wildcards end in the exception
            // below.
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        throw new IllegalArgumentException("Cannot get the class of " + type);
    }
}
