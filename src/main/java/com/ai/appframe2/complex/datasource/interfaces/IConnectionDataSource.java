package com.ai.appframe2.complex.datasource.interfaces;

/**
 * A connection that knows the name of the data source it came from.
 */
public interface IConnectionDataSource {
    public void setDataSource(String ds);

    public String getDataSource();
}
