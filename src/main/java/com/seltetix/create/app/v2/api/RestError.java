package com.seltetix.create.app.v2.api;

/**
 * Why a request failed: no answer, an HTTP error code or an answer that could not be read.
 */
public class RestError {

    private final String message;

    public RestError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
