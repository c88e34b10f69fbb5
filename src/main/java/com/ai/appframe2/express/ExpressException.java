package com.ai.appframe2.express;

/**
 * An expression that can't be parsed or evaluated.
 */
public class ExpressException extends Exception {
    public ExpressException(String msg) {
        super(msg);
    }
}
