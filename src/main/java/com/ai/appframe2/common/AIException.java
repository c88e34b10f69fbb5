/*
 * Checked exception of appframe2, carrying a message and, optionally, the underlying cause.
 */
package com.ai.appframe2.common;

/**
 * The checked exception of appframe2.
 */
public class AIException extends Exception {
    public AIException(String msg) {
        super(msg);
    }

    public AIException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
