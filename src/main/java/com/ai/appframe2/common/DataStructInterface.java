package com.ai.appframe2.common;

/**
 * The state of a row of data: new, or deleted, against what was loaded.
 */
public interface DataStructInterface {
    public boolean isNew();

    public boolean isDeleted();
}
