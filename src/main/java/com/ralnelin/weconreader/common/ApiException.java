package com.ralnelin.weconreader.common;

/**
 * Thrown by ApiClient when a request cannot be sent or its reply cannot be read.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
