/*
 * Wraps a real connection of the base data source in ReadOnlyConnection, LogicStatement and
 * TracePreparedStatement, and checks what each wrapper adds. open creates the table if needed and
 * merges row 1, so every test starts with ID 1 named one; close releases the connection after each
 * test. The read-only test tries plain and prepared execution paths and expects each write to fail
 * with SQLException, then confirms through the unwrapped connection that the row is unchanged. The
 * trace test captures the TraceFactory log to read the report.
 */
package com.ai.appframe2.complex.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.trace.TraceFactory;
import com.ai.appframe2.test.LogLines;

/**
 * The read-only, logic and trace wrappers over a connection of the data source "base" (H2).
 */
public class JdbcWrapperTest {
    private Connection conn;

    @Before
    public void open() throws Exception {
        conn = ServiceManager.getDBSrcManager().getConnection("base");
        Statement st = conn.createStatement();
        st.execute("create table if not exists WRAPPER_TEST (ID NUMBER(10) primary key, NAME VARCHAR2(20))");
        // Merging by key makes setup repeatable: row 1 is inserted the first time and reset to
        // 'one' on later runs.
        st.execute("merge into WRAPPER_TEST key (ID) values (1, 'one')");
        conn.commit();
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    @Test
    public void readOnlyStatementsQueryButRefuseWrites() throws Exception {
        Connection ro = new ReadOnlyConnection(conn);
        ResultSet rs = ro.createStatement().executeQuery("select NAME from WRAPPER_TEST where ID = 1");
        assertTrue(rs.next());
        assertEquals("one", rs.getString(1));
        try {
            ro.createStatement().executeUpdate("delete from WRAPPER_TEST");
            fail("write by a read-only statement");
        } catch (SQLException expected) {
        }
        try {
            ro.createStatement().execute("delete from WRAPPER_TEST");
            fail("write by execute of a read-only statement");
        } catch (SQLException expected) {
        }
        // Preparing a write is allowed here; the refusal is expected only when the prepared
        // statement executes.
        PreparedStatement ps = ro.prepareStatement("update WRAPPER_TEST set NAME = ? where ID = 1");
        ps.setString(1, "two");
        try {
            ps.execute();
            fail("write by a read-only prepared statement");
        } catch (SQLException expected) {
        }
        try {
            // The prepareStatement overload with result set type and concurrency is checked
            // separately from the one-argument form.
            ro.prepareStatement("delete from WRAPPER_TEST", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)
                    .executeUpdate();
            fail("write by a read-only statement prepared with a result set type");
        } catch (SQLException expected) {
        }
        // Read through the unwrapped connection: a count of 1 shows none of the refused statements
        // changed the row.
        ResultSet again = conn.createStatement().executeQuery("select count(*) from WRAPPER_TEST where NAME = 'one'");
        again.next();
        assertEquals(1, again.getInt(1));
    }

    @Test
    public void logicStatementsAnswerTheirOwnResultSets() throws Exception {
        Statement st = new LogicStatement(conn.createStatement());
        ResultSet rs = st.executeQuery("select NAME from WRAPPER_TEST where ID = 1");
        assertTrue(rs instanceof LogicResultSet);
        // The result set reports the wrapping statement rather than the inner one, so code that
        // walks back from a result set stays inside the wrapper.
        assertSame(st, rs.getStatement());
        assertTrue(rs.next());
        assertEquals("one", rs.getString("NAME"));
    }

    @Test
    public void tracedStatementsAreReportedWithSqlAndParameters() throws Exception {
        LogLines appender = new LogLines();
        List messages = appender.lines;
        // The appender is attached to the TraceFactory logger only around the traced query and
        // removed in finally, so logs of other tests aren't collected.
        Logger.getLogger(TraceFactory.class).addAppender(appender);
        try {
            String sql = "select NAME from WRAPPER_TEST where ID = ? and NAME = ?";
            // Takes the user and the SQL text separately; the report quotes both, with parameters
            // keyed by index and tagged with their Java type, e.g. 1=[int:1].
            PreparedStatement ps = new TracePreparedStatement(conn.prepareStatement(sql), "user1", sql);
            ps.setInt(1, 1);
            ps.setString(2, "one");
            assertTrue(ps.executeQuery().next());
        } finally {
            Logger.getLogger(TraceFactory.class).removeAppender(appender);
        }
        // Exactly one report is expected: running the query once logs once, and setting parameters
        // logs nothing on its own.
        assertEquals(1, messages.size());
        String report = (String) messages.get(0);
        assertTrue(report, report.contains("JDBC[P] user=user1, sql=select NAME from WRAPPER_TEST where ID = ? and NAME = ?"));
        assertTrue(report, report.contains("parameters={1=[int:1], 2=[String:one]}"));
    }
}
