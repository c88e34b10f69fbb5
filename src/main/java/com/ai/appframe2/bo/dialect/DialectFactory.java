package com.ai.appframe2.bo.dialect;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.ai.appframe2.common.ServiceManager;

/**
 * The dialect of the application's database: the dbType of the default data source (the one of the default
 * transaction name), "ORACLE" when it names none.
 */
public class DialectFactory {
    private static transient Log log = LogFactory.getLog(DialectFactory.class);

    private static IDialect dialect = null;

    public static synchronized IDialect getDialect() {
        if (dialect == null) {
            String type = null;
            try {
                String ds = ServiceManager.getSession().getDefualtDataSourceByTransactionName(null);
                type = ServiceManager.getDBSrcManager().getDataSourceConfigInfo(ds).getDbType();
            } catch (Exception ex) {
                log.error("The database type of the default data source is unknown", ex);
            }
            final String databaseType = type == null || type.trim().length() == 0 ? "ORACLE"
                    : type.trim().toUpperCase();
            dialect = new IDialect() {
                public String getDatabaseType() {
                    return databaseType;
                }
            };
        }
        return dialect;
    }
}
