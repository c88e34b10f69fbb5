/*
 * Implements the test account service on DEMO_ACCOUNT, using the connection of the current
 * thread's session. save inserts the row first and then checks the amount, so a negative amount
 * leaves a row that only the surrounding transaction's rollback removes. saveAndLog calls two
 * services through ServiceFactory, so each of those calls goes through a proxy with its own
 * transaction setting, and then calls its own save directly.
 */
package com.ai.appframe2.service.demo.impl;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.demo.interfaces.IDemoAccountSV;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DemoAccountSVImpl implements IDemoAccountSV {
    public void save(String name, long amount) throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("insert into DEMO_ACCOUNT(NAME, AMOUNT) values (?, ?)");
            ps.setString(1, name);
            ps.setLong(2, amount);
            ps.executeUpdate();
            ps.close();
        } finally {
            // The connection is closed in finally whether or not the insert succeeds.
            conn.close();
        }
        // The row is already written when this throws, which is what lets the tests tell a
        // rollback apart from a skipped insert.
        if (amount < 0) {
            throw new Exception("negative amount: " + name);
        }
    }

    public void saveAndLog(String name, long amount) throws Exception {
        ((IDemoAccountSV) ServiceFactory.getService("com.ai.appframe2.service.demo.AccountSV")).save(name + ".joined", 0);
        ((IDemoAccountSV) ServiceFactory.getService("com.ai.appframe2.service.demo.AccountLogSV")).save(name + ".log", 0);
        // A direct call, not through a proxy, so it runs inside the transaction the proxy opened
        // for saveAndLog.
        save(name, amount);
    }

    public long count(String name) throws Exception {
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("select count(*) from DEMO_ACCOUNT where NAME = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            // count(*) always returns exactly one row, so next() is not checked.
            rs.next();
            long result = rs.getLong(1);
            ps.close();
            return result;
        } finally {
            conn.close();
        }
    }
}
