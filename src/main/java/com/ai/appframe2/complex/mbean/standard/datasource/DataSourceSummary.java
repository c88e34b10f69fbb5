/*
 * A serializable copy of one data source's configuration, made field by field by
 * DataSourceMonitor.fetchDataSourceConfig. Its fields hold the values read at that moment, so
 * later changes to the configuration object do not show here.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

import java.io.Serializable;

/**
 * 数据源的配置（不含口令）
 */
public class DataSourceSummary implements Serializable {
    private String name;
    private String type;
    private String dbType;
    /**
     * Taken from the configuration's getSrcURL.
     */
    private String url;
    private String userName;
    private String jndiName;
    /**
     * The connection limits are copied as plain ints. The same pair also appears in
     * DataSourceRuntime.
     */
    private int minLimit;
    private int maxLimit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * The user name is printed under the label "user", e.g.
     * "name=crm,type=...,dbType=...,url=...,user=app,jndiName=...,minLimit=1,maxLimit=10".
     */
    public String toString() {
        return "name=" + name + ",type=" + type + ",dbType=" + dbType + ",url=" + url + ",user=" + userName
                + ",jndiName=" + jndiName + ",minLimit=" + minLimit + ",maxLimit=" + maxLimit;
    }
}
