package com.ai.appframe2.service.demo.interfaces;

/**
 * A test service writing rows of DEMO_ACCOUNT through the session of the current thread.
 */
public interface IDemoAccountSV {
    /** Inserts a row; then fails when the amount is negative. */
    public void save(String name, long amount) throws Exception;

    /** Inserts a row, one joined (name.joined) and one independent (name.log); then fails when the amount is negative. */
    public void saveAndLog(String name, long amount) throws Exception;

    /** The number of rows of a name. */
    public long count(String name) throws Exception;
}
