/*
 * Drives the service session of ServiceManager against the data source named base. Each test
 * writes through session connections and reads the table back over a separate connection from the
 * data source manager, which sees only committed rows. createTable empties the table before each
 * test, and endTransaction rolls back whatever a test leaves open, so rows never carry over
 * between tests. The tests cover commit and rollback, suspend and resume of a second transaction,
 * a temporary default data source, and calls the session refuses.
 */
package com.ai.appframe2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The service session: transactions over the connections of the named data source "base" (H2).
 */
public class SessionTest {
    private Session session = ServiceManager.getSession();

    @Before
    public void createTable() throws Exception {
        Connection conn = session.getConnection("base");
        Statement st = conn.createStatement();
        st.execute("create table if not exists SESSION_TEST (ID NUMBER(10) primary key)");
        st.execute("delete from SESSION_TEST");
        conn.commit();
        conn.close();
    }

    @After
    public void endTransaction() throws Exception {
        if (session.isStartTransaction()) {
            session.rollbackTransaction();
        }
    }

    private void insert(Connection conn, int id) throws Exception {
        Statement st = conn.createStatement();
        st.executeUpdate("insert into SESSION_TEST (ID) values (" + id + ")");
        st.close();
    }

    private String ids() throws Exception {
        // Reads through the data source manager, not the session, so while a session transaction
        // is open it shows only committed rows, e.g. an empty string before commitTransaction.
        Connection conn = ServiceManager.getDBSrcManager().getConnection("base");
        ResultSet rs = conn.createStatement().executeQuery("select ID from SESSION_TEST order by ID");
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            sb.append(rs.getInt(1)).append(' ');
        }
        conn.close();
        return sb.toString().trim();
    }

    @Test
    public void commitsOneTransactionAndRollsBackAnother() throws Exception {
        session.startTransaction("base");
        Connection conn = session.getConnection("base");
        insert(conn, 1);
        // Inside a session transaction, commit and close on the handed-out connection don't end
        // the transaction: the next getConnection returns the same object, and the row stays
        // invisible until commitTransaction.
        conn.commit();
        conn.close();
        assertSame(conn, session.getConnection("base"));
        assertEquals("", ids());
        session.commitTransaction();
        assertEquals("1", ids());

        // The no-argument start uses the default data source, which another test shows is base.
        session.startTransaction();
        insert(session.getConnection(), 2);
        session.rollbackTransaction();
        assertEquals("1", ids());
    }

    @Test
    public void anIndependentTransactionCommitsWhileTheSuspendedOneRollsBack() throws Exception {
        session.startTransaction("base");
        insert(session.getConnection(), 3);
        // Suspending parks the transaction holding 3, so a fresh transaction on base can commit 4
        // on its own; resume brings back the first, whose rollback discards 3, leaving only "4".
        session.suspend();
        assertFalse(session.isStartTransaction());
        session.startTransaction("base");
        insert(session.getConnection(), 4);
        session.commitTransaction();
        session.resume();
        assertTrue(session.isStartTransaction());
        session.rollbackTransaction();
        assertEquals("4", ids());
    }

    @Test
    public void suspendDataSourceChangesTheDefaultDataSourceUntilResumed() throws Exception {
        // With no transaction open there is no default data source yet.
        assertNull(session.getDefualtDataSourceOfCurrentTransaction());
        session.startTransaction();
        assertEquals("base", session.getDefualtDataSourceOfCurrentTransaction());
        session.suspendDataSource("other");
        assertEquals("other", session.getDefualtDataSourceOfCurrentTransaction());
        session.resumeDataSource();
        assertEquals("base", session.getDefualtDataSourceOfCurrentTransaction());
    }

    @Test
    public void misuseIsRefused() throws Exception {
        try {
            session.commitTransaction();
            fail("commit without a transaction");
        } catch (Exception expected) {
        }
        try {
            session.startTransaction("no_such_name");
            fail("unknown transaction name");
        } catch (Exception expected) {
        }
        try {
            session.resume();
            fail("resume without suspend");
        } catch (Exception expected) {
        }
        // Once a transaction is open, starting another without suspend is refused; endTransaction
        // rolls this one back afterwards.
        session.startTransaction();
        try {
            session.startTransaction();
            fail("a second transaction without suspend");
        } catch (Exception expected) {
        }
    }
}
