/*
 * Each query method takes a connection from the current session, hands the work to one
 * DataStoreImpl, and closes the connection in finally, so it is released whether the query returns
 * or throws. Typed queries pick the connection by the BO type's data source; a raw SQL query uses
 * the session's default connection.
 */
package com.ai.appframe2.bo;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Map;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.RemoteDataStore;
import com.ai.appframe2.common.ServiceManager;

/**
 * The RemoteDataStore of the application (SessionManager.getRemoteDataStore()): each call reads through a
 * DataStoreImpl over a connection of the session (of the current transaction, if one is started) to the data
 * source of the BO type, and closes it.
 */
public class RemoteDataStoreImpl implements RemoteDataStore {
    /**
     * DataStoreImpl has no instance fields, so one instance serves every call.
     */
    private final DataStoreImpl store = new DataStoreImpl();

    public RemoteDataStoreImpl() {
    }

    /**
     * Local clock plus the offset SysdateManager measured; the first call in the process performs
     * its one-time database read.
     */
    public Timestamp getSysDate() throws Exception {
        return new Timestamp(SysdateManager.getCurrentTimeMillis());
    }

    public int retrieveCount(ObjectType type, String condition, Map parameters, String[] extendBOAttrs)
            throws Exception {
        Connection conn = ServiceManager.getSession().getConnection(type.getDataSource());
        try {
            return store.retrieveCount(conn, type, condition, parameters, extendBOAttrs);
        } finally {
            conn.close();
        }
    }

    public DataContainerInterface[] retrieve(ObjectType type, String[] cols, String condition, Map parameters,
            int startNum, int endNum, boolean isShowFK, boolean isRowLock, String[] extendBOAttrs) throws Exception {
        // A null bean class makes DataStoreImpl build plain DataContainer rows in a DataContainer
        // array.
        return retrieve(null, type, cols, condition, parameters, startNum, endNum, isShowFK, isRowLock,
                extendBOAttrs);
    }

    public DataContainerInterface[] retrieve(Class beanClass, ObjectType type, String[] cols, String condition,
            Map parameters, int startNum, int endNum, boolean isShowFK, boolean isRowLock, String[] extendBOAttrs)
            throws Exception {
        Connection conn = ServiceManager.getSession().getConnection(type.getDataSource());
        try {
            return store.retrieve(conn, beanClass, type, cols, condition, parameters, startNum, endNum, isShowFK,
                    isRowLock, extendBOAttrs);
        } finally {
            conn.close();
        }
    }

    public DataContainerInterface[] retrieve(String sql, Map parameters) throws Exception {
        // Raw SQL has no BO type to name a data source, so the no-argument connection is used.
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            return store.retrieve(conn, sql, parameters);
        } finally {
            conn.close();
        }
    }
}
