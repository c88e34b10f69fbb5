package com.ai.appframe2.common;

import java.sql.Connection;

/**
 * The service session of the current thread: its transactions, each over the connections of named data
 * sources, and the transactions suspended below the current one.
 */
public interface Session {
    /** A connection of the default data source of the current transaction (or of the application). */
    public Connection getConnection() throws Exception;

    /** A connection of the named data source, in the current transaction when one is started. */
    public Connection getConnection(String dataSourceName) throws Exception;

    public boolean isStartTransaction();

    /** Starts a transaction on the default transaction name. */
    public void startTransaction() throws Exception;

    /** Starts a transaction whose default data source is the one configured for the transaction name. */
    public void startTransaction(String transactionName) throws Exception;

    public void commitTransaction() throws Exception;

    public void rollbackTransaction() throws Exception;

    /** Puts the current transaction aside, so that an independent one can start. */
    public void suspend() throws Exception;

    /** Brings back the transaction put aside by suspend(). */
    public void resume() throws Exception;

    /** Makes the named data source the default of the current transaction until resumeDataSource(). */
    public void suspendDataSource(String dataSourceName) throws Exception;

    public void resumeDataSource() throws Exception;

    public String getDefualtDataSourceOfCurrentTransaction();

    public String getDefualtDataSourceByTransactionName(String transactionName);

    /** A report of the open transactions and connections, for the log. */
    public String debuger();
}
