/*
 * Builds JMX views of the configured data sources from ServiceManager.getDBSrcManager().
 * getAllDataSource supplies the names, each per-name method resolves its configuration through
 * getConfig, and each fetchAll method loops over those names calling the per-name method. Nothing
 * is cached: every call reads the current configuration, and every runtime call opens a
 * connection. A failed configuration lookup becomes an IllegalArgumentException, so in a fetchAll
 * loop it aborts the whole array.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

import com.ai.appframe2.common.DataSourceFactory;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.transaction.dbdatasource.DataSourceInterface;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

/**
 * 数据源监控：配置来自ServiceManager.getDBSrcManager()，运行情况为一次取连接的检查
 * 加上UnclosedNewConneMonitor中该数据源未关闭的新连接数
 */
public class DataSourceMonitor implements DataSourceMonitorMBean {
    public DataSourceMonitor() {
    }

    /**
     * Names keep the order of the factory's list, and an empty list yields an empty array.
     */
    public String[] getAllDataSource() {
        List list = ServiceManager.getDBSrcManager().getDataSourceList();
        String[] rtn = new String[list.size()];
        for (int i = 0; i < rtn.length; i++) {
            rtn[i] = ((DataSourceInterface) list.get(i)).getName();
        }
        return rtn;
    }

    public DataSourceSummary fetchDataSourceConfig(String dataSourceName) {
        DataSourceInterface config = getConfig(dataSourceName);
        DataSourceSummary rtn = new DataSourceSummary();
        rtn.setName(config.getName());
        rtn.setType(config.getType());
        rtn.setDbType(config.getDbType());
        rtn.setUrl(config.getSrcURL());
        rtn.setUserName(config.getUserName());
        rtn.setJndiName(config.getJndiName());
        rtn.setMinLimit(config.getMinLimit());
        rtn.setMaxLimit(config.getMaxLimit());
        return rtn;
    }

    public String printDataSourceConfigString(String dataSourceName) {
        return fetchDataSourceConfig(dataSourceName).toString();
    }

    public DataSourceSummary[] fetchAllDataSourceConfig() {
        String[] names = getAllDataSource();
        DataSourceSummary[] rtn = new DataSourceSummary[names.length];
        for (int i = 0; i < names.length; i++) {
            rtn[i] = fetchDataSourceConfig(names[i]);
        }
        return rtn;
    }

    /**
     * Probes the source by borrowing a real connection and closing it in finally, so the probe
     * does not hold it. Any failure while getting, validating or closing it marks the source
     * unavailable with the exception's message. If close throws after a successful check, the
     * result is unavailable again.
     */
    public DataSourceRuntime fetchDataSourceRuntime(String dataSourceName) {
        DataSourceInterface config = getConfig(dataSourceName);
        DataSourceRuntime rtn = new DataSourceRuntime();
        rtn.setName(config.getName());
        rtn.setMinLimit(config.getMinLimit());
        rtn.setMaxLimit(config.getMaxLimit());
        try {
            Connection conn = ServiceManager.getDBSrcManager().getConnection(config.getName());
            try {
                // isValid waits up to 5 seconds, so one call can block that long per source.
                rtn.setAvailable(conn.isValid(5));
            }
            finally {
                conn.close();
            }
        }
        catch (Exception ex) {
            rtn.setAvailable(false);
            rtn.setError(ex.getMessage());
        }
        // Counts tracked unclosed connections whose data source matches this name ignoring case:
        // "CRM" and "crm" both count. Every entry is scanned on each call.
        int unclosed = 0;
        for (Iterator it = UnclosedNewConneMonitor.CURRENT_UNCLOSED_CONN.values().iterator(); it.hasNext();) {
            if (config.getName().equalsIgnoreCase(((UnclosedNewConnRuntime) it.next()).getDataSource())) {
                unclosed++;
            }
        }
        rtn.setUnclosedCount(unclosed);
        return rtn;
    }

    public String printDataSourceRuntimeString(String dataSourceName) {
        return fetchDataSourceRuntime(dataSourceName).toString();
    }

    /**
     * Sources are probed one after another, so the total wait can reach 5 seconds per source.
     */
    public DataSourceRuntime[] fetchAllDataSourceRuntime() {
        String[] names = getAllDataSource();
        DataSourceRuntime[] rtn = new DataSourceRuntime[names.length];
        for (int i = 0; i < names.length; i++) {
            rtn[i] = fetchDataSourceRuntime(names[i]);
        }
        return rtn;
    }

    /**
     * Any exception from the lookup is rethrown with only its message kept.
     */
    private static DataSourceInterface getConfig(String dataSourceName) {
        DataSourceFactory factory = ServiceManager.getDBSrcManager();
        try {
            return factory.getDataSourceConfigInfo(dataSourceName);
        }
        catch (Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }
}
