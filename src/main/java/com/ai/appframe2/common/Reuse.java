package com.ai.appframe2.common;

/**
 * An object that can be cleared and used again (a grid between two pages).
 */
public interface Reuse {
    /** Clears the state so that the object can be used again. */
    public void free();
}
