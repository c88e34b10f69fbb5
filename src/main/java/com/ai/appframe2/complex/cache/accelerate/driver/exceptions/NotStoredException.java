package com.ai.appframe2.complex.cache.accelerate.driver.exceptions;

/**
 * memcached did not store a value (NOT_STORED): for add, the key exists already.
 */
public class NotStoredException extends Exception {
    public NotStoredException(String message) {
        super(message);
    }
}
