package com.ixrenia.pluto.logic;

/**
 * Base of the app's param holder. Each nested param class declares the public static fields
 * WHAT (message code), URL (API name or absolute URL) and optionally CACHE_KEY or CACHEKEY.
 */
public abstract class LogicParam {

    /** The value of the public static field {@code name} of a param class, or null if it has none. */
    static Object valueOf(Class<?> paramClass, String name) {
        try {
            return paramClass.getField(name).get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(paramClass.getName() + "." + name, e);
        }
    }
}
