package com.ai.appframe2.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import com.ai.appframe2.transaction.dbdatasource.DataSourceInterface;

/**
 * The named data sources of the application (transaction.dbdatasource.DataSrcFactoryImpl reads them from
 * the data source file). Its connections are the plain ones of the pool; the service session wraps them.
 */
public interface DataSourceFactory {
    /** A new connection of the named data source. */
    public Connection getConnection(String dataSourceName) throws SQLException;

    public DataSource getDataSource(String dataSourceName) throws SQLException;

    /** Whether the named data source is a pool of the application itself (type SELF), not a JNDI one. */
    public boolean isSelf(String dataSourceName) throws SQLException;

    public String getDataSourceDBType(String dataSourceName) throws SQLException;

    /** The configuration of the named data source; SQLException when there is none. */
    public DataSourceInterface getDataSourceConfigInfo(String dataSourceName) throws SQLException;

    /** The configurations of the data sources (DataSourceInterface), in file order. */
    public List getDataSourceList();

    public void reset();
}
