/*
 * A serializable result of one DataSourceMonitor.fetchDataSourceRuntime call, filled through its
 * setters.
 */
package com.ai.appframe2.complex.mbean.standard.datasource;

import java.io.Serializable;

/**
 * 数据源的运行情况：能否取得可用连接，未关闭的新连接数，连接数上下限
 */
public class DataSourceRuntime implements Serializable {
    private String name;
    private boolean available;
    /**
     * Set only when the probe failed, otherwise null.
     */
    private String error;
    /**
     * Counts only unclosed connections whose data source name matches, ignoring case.
     */
    private int unclosedCount;
    private int minLimit;
    private int maxLimit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getUnclosedCount() {
        return unclosedCount;
    }

    public void setUnclosedCount(int unclosedCount) {
        this.unclosedCount = unclosedCount;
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
     * With no error the part is left out, e.g.
     * "name=crm,available=true,unclosed=2,minLimit=1,maxLimit=10".
     */
    public String toString() {
        return "name=" + name + ",available=" + available + (error == null ? "" : ",error=" + error)
                + ",unclosed=" + unclosedCount + ",minLimit=" + minLimit + ",maxLimit=" + maxLimit;
    }
}
