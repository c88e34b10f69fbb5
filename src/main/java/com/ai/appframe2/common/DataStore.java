package com.ai.appframe2.common;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Map;

/**
 * Reads and saves the rows of BO types over a connection (ServiceManager.getDataStore()).
 * A condition is a SQL where condition in terms of columns, which may end with an ORDER BY and may name
 * parameters as ":name", whose values are in the parameter map.
 */
public interface DataStore {
    /** Saves a row by its state: inserts a new one, updates a modified one by its key, deletes a deleted one. */
    public void save(Connection conn, DataContainerInterface dc) throws Exception;

    public void save(Connection conn, DataContainerInterface[] dcs) throws Exception;

    /**
     * The rows of a type that meet a condition.
     * @param beanClass the class of the rows (a DataContainer of the type); null for DataContainer
     * @param cols the attributes to read; null for all
     * @param startNum the first row, from 1; -1 for the first
     * @param endNum the last row (included); -1 for the last
     * @param isShowFK not used: .bo files define no foreign keys
     * @param isRowLock whether the rows are locked (FOR UPDATE)
     * @param extendBOAttrs more attributes to read besides cols; null for none
     * @return an array of beanClass
     */
    public DataContainerInterface[] retrieve(Connection conn, Class beanClass, ObjectType type, String[] cols,
            String condition, Map parameters, int startNum, int endNum, boolean isShowFK, boolean isRowLock,
            String[] extendBOAttrs) throws Exception;

    /** The number of rows of a type that meet a condition. */
    public int retrieveCount(Connection conn, ObjectType type, String condition, Map parameters,
            String[] extendBOAttrs) throws Exception;

    /** A new key value of a type, from the sequence of the type. */
    public BigDecimal getNewId(Connection conn, ObjectType type) throws Exception;
}
