package com.ai.appframe2.transaction.dbdatasource;

import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

/**
 * The pool of a SELF data source on Oracle (DataSrcForOracle), here on H2.
 */
public class DataSrcForOracleTest {
    @Test
    public void aFullPoolRefusesUntilAConnectionComesBack() throws Exception {
        DataSourceDefine define = new DataSourceDefine("pool");
        define.setSrcURL("jdbc:h2:mem:pool;MODE=Oracle");
        define.setUserName("sa");
        define.setPassword("{O}");
        define.setMaxLimit(1);
        DataSrcForOracle pool = new DataSrcForOracle(define);
        Connection conn = pool.getConnection();
        try {
            pool.getConnection();
            fail();
        } catch (SQLException expected) {
        }
        conn.close();
        // the connection back in the pool is handed out again, as often as it comes back
        pool.getConnection().close();
        pool.getConnection().close();
    }
}
