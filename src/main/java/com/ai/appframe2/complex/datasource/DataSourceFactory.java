package com.ai.appframe2.complex.datasource;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.transaction.dbdatasource.DataSourceInterface;

/**
 * The application's pools of the named data sources (ServiceManager.getDBSrcManager()), started with the
 * server: start() opens and gives back one connection of each SELF data source, so that its pool is filled
 * and its database is reached (for H2 this runs the schema script of the URL) before the first request.
 */
public class DataSourceFactory {
    private static transient Log log = LogFactory.getLog(DataSourceFactory.class);

    private static final DataSourceFactory INSTANCE = new DataSourceFactory();

    private boolean started = false;

    public static DataSourceFactory getDataSource() {
        return INSTANCE;
    }

    public synchronized void start() throws Exception {
        if (started) {
            return;
        }
        com.ai.appframe2.common.DataSourceFactory factory = ServiceManager.getDBSrcManager();
        List list = factory.getDataSourceList();
        for (int i = 0; i < list.size(); i++) {
            String name = ((DataSourceInterface) list.get(i)).getName();
            if (factory.isSelf(name)) {
                Connection conn = factory.getConnection(name);
                conn.close();
                log.info("Data source " + name + " started");
            }
        }
        started = true;
    }
}
