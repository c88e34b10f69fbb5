package com.ai.appframe2.bo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.ai.appframe2.bo.dialect.DialectFactory;
import com.ai.appframe2.common.ServiceManager;

/**
 * The time of the database server: the local clock plus the difference to the database clock, read once from the
 * default data source (the local clock alone when that fails).
 */
public class SysdateManager {
    private static transient Log log = LogFactory.getLog(SysdateManager.class);

    private static volatile boolean initialized = false;

    private static volatile long offset = 0;

    /** The database time in milliseconds; the first call reads the database clock. */
    public static long getCurrentTimeMillis() {
        if (!initialized) {
            initial();
        }
        return System.currentTimeMillis() + offset;
    }

    /** The database time when it was read already, else the local time; never reaches the database. */
    public static long getCurrentTimeMillisNotInitial() {
        return System.currentTimeMillis() + offset;
    }

    private static synchronized void initial() {
        if (initialized) {
            return;
        }
        Connection conn = null;
        try {
            String sql = "DB2".equalsIgnoreCase(DialectFactory.getDialect().getDatabaseType())
                    ? "values current timestamp" : "select systimestamp from dual";
            String ds = ServiceManager.getSession().getDefualtDataSourceByTransactionName(null);
            conn = ServiceManager.getDBSrcManager().getConnection(ds);
            Statement st = conn.createStatement();
            st.executeQuery(sql).close();
            // the second query, once the statement is warm, is timed
            long before = System.currentTimeMillis();
            ResultSet rs = st.executeQuery(sql);
            rs.next();
            long db = rs.getTimestamp(1).getTime();
            long after = System.currentTimeMillis();
            offset = db - (before + after) / 2;
            rs.close();
            st.close();
        } catch (Exception ex) {
            log.error("The database time can not be read; the local time is used", ex);
        } finally {
            initialized = true;
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    log.error(ex);
                }
            }
        }
    }
}
