package com.ai.appframe2.bo.dialect;

/**
 * The SQL dialect of the database.
 */
public interface IDialect {
    /** The database type, upper case: "ORACLE", "DB2", ... */
    public String getDatabaseType();
}
