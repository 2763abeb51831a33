/*
 * Carries one request's HTTP method, path, request code, parameter map and response type. The
 * constructor splits the response type: a parameterized type counts as a list only when its raw
 * type is exactly List, and rawType then comes from its type argument; any other type gives
 * rawType directly.
 */
package com.ralnelin.weconreader.logic.request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ServiceRequest {
    private final String method;
    private final String url;
    private final int what;
    private final Map<String, Object> params;
    private final Type returnType;
    private final boolean isList;
    private final Class<?> rawType;

    public ServiceRequest(String method, String url, Type returnType, int what, Map<String, Object> params) {
        this.method = method;
        this.url = url;
        this.returnType = returnType;
        this.what = what;
        this.params = params;

        // Only the raw type List counts as a list; an ArrayList or Set type is parameterized too
        // but leaves isList false.
        if (returnType instanceof ParameterizedType) {
            Type actualType = ((ParameterizedType) returnType).getRawType();
            this.isList = actualType.equals(List.class);
            Type realType = TypeUtils.getTypeArgument(returnType);
            this.rawType = TypeUtils.getRawType(realType);
        } else {
            this.isList = false;
            this.rawType = TypeUtils.getRawType(returnType);
        }
    }

    public String getUrl() {
        return url;
    }

    public int getWhat() {
        return what;
    }

    public Map<String, Object> getParams() {
        // Returns the live map, which RequestTask fills with shared parameters before sending.
        return params;
    }

    public Type getReturnType() {
        return returnType;
    }

    public String getMethod() {
        return method;
    }

    public boolean isGet() {
        // The comparison is case-sensitive, so only the exact constant GET matches; a null method
        // throws NullPointerException.
        return method.equals(ServiceMethod.METHOD_GET);
    }

    public boolean isList() {
        return isList;
    }

    public Class<?> getRawType() {
        return rawType;
    }
}
