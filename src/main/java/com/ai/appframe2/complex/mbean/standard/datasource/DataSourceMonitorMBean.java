package com.ai.appframe2.complex.mbean.standard.datasource;

/**
 * The print methods return text; the fetch methods return objects, so a remote JMX client needs
 * the DataSourceSummary and DataSourceRuntime classes to read them.
 */
public interface DataSourceMonitorMBean
{
    /**
     *
     * @param dataSourceName String
     * @return String
     */
    public String printDataSourceConfigString(String dataSourceName);

    /**
     *
     * @param dataSourceName String
     * @return DataSourceSummary
     */
    public DataSourceSummary fetchDataSourceConfig(String dataSourceName);
    
    /**
     *
     * @param dataSourceName String
     * @return String
     */
    public String printDataSourceRuntimeString(String dataSourceName);

    /**
     *
     * @param dataSourceName String
     * @return DataSourceRuntime
     */
    public DataSourceRuntime fetchDataSourceRuntime(String dataSourceName);
    
    /**
     *
     * @return String[]
     */
    public String[] getAllDataSource();
    
    /**
     * 获取数据源实例 
     * @return DataSourceSummary[]
     */
    public DataSourceSummary[] fetchAllDataSourceConfig();
    
    /**
     *获取所有数据源的连接池信息 
     * @return DataSourceRuntime[]
     */
    public DataSourceRuntime[] fetchAllDataSourceRuntime();
}
