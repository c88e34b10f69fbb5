package com.ai.appframe2.common;

import java.sql.Timestamp;

/**
 * The data store of the service side. Only the members used so far are here.
 */
public interface RemoteDataStore {
    /** The current time of the database. */
    public Timestamp getSysDate() throws Exception;
}
