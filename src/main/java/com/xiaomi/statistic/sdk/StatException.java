package com.xiaomi.statistic.sdk;

/**
 * Thrown when the config does not fit the uploader or watch dog that is set.
 */
public class StatException extends RuntimeException {

    public StatException(String message) {
        super(message);
    }
}
