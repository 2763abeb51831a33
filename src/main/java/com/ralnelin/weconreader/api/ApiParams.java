package com.ralnelin.weconreader.api;

import java.util.Map;

/**
 * Default parameters for URLs built outside ApiRequest (signed web pages).
 */
public class ApiParams {

    /**
     * A new mutable map with the common parameters, the same as ApiRequest.buildDefaultParams().
     */
    public static Map<String, Object> getDefaultParams() {
        return ApiRequest.buildDefaultParams();
    }
}
