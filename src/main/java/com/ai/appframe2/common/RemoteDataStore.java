package com.ai.appframe2.common;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Reads the rows of BO types, each call over its own connection of the data source of the type
 * (SessionManager.getRemoteDataStore()). Conditions and parameters are as in DataStore.
 */
public interface RemoteDataStore {
    /** The current time of the database. */
    public Timestamp getSysDate() throws Exception;

    public int retrieveCount(ObjectType type, String condition, Map parameters, String[] extendBOAttrs)
            throws Exception;

    /** The rows of a type as DataContainers; see DataStore.retrieve. */
    public DataContainerInterface[] retrieve(ObjectType type, String[] cols, String condition, Map parameters,
            int startNum, int endNum, boolean isShowFK, boolean isRowLock, String[] extendBOAttrs)
            throws Exception;

    /** The rows of a type as rows of beanClass (null for DataContainer); see DataStore.retrieve. */
    public DataContainerInterface[] retrieve(Class beanClass, ObjectType type, String[] cols, String condition,
            Map parameters, int startNum, int endNum, boolean isShowFK, boolean isRowLock, String[] extendBOAttrs)
            throws Exception;

    /** The rows of a query (with ":name" parameters) on the default data source, as typeless DataContainers. */
    public DataContainerInterface[] retrieve(String sql, Map parameters) throws Exception;
}
