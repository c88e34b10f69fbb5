package com.ai.appframe2.common;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

import com.ai.appframe2.complex.datasource.WrapperConnection;
import com.ai.appframe2.transaction.dbconnmanager.DBConnection;
import com.ai.appframe2.util.XmlUtil;

/**
 * The service session of one thread (ServiceManager.getSession()).
 * <p>
 * A transaction has a name; the data source file (ServiceManager.DATA_SOURCE_FILE) maps transaction names to
 * data sources with &lt;Transaction name="..." dataSource="..."/&gt; elements, the first one being the default
 * transaction. A name that is not listed there is taken as the name of a data source. The data source of the
 * transaction name is the default data source of the transaction; suspendDataSource puts another one on top
 * until resumeDataSource. The transaction holds one connection per data source, handed out as a
 * DBConnection bound to this session (its commit, rollback and close do nothing); commitTransaction and
 * rollbackTransaction end all of them. suspend() puts the current transaction (or none) aside, resume() brings
 * it back.
 */
public class SessionImpl implements Session {
    private static transient Log log = LogFactory.getLog(SessionImpl.class);

    /** Transaction name -> data source name, read from the data source file; null until read. */
    private static Map transactionDataSources = null;

    private static String defaultTransactionName = null;

    /** The current transaction; null when none is started. */
    private Transaction current = null;

    /** The transactions put aside by suspend(), the last one first; an entry is null when none was started. */
    private LinkedList suspended = new LinkedList();

    private static class Transaction {
        private String name;

        /** The default data source first, then the ones it replaced by suspendDataSource. */
        private LinkedList dataSources = new LinkedList();

        /** Data source name -> the DBConnection of this transaction. */
        private Map connections = new TreeMap(String.CASE_INSENSITIVE_ORDER);

        private Transaction(String name, String dataSource) {
            this.name = name;
            dataSources.addFirst(dataSource);
        }
    }

    public synchronized Connection getConnection() throws Exception {
        // In a transaction, the data source on top of suspendDataSource's stack; otherwise the
        // default transaction's data source.
        String ds = current != null ? getDefualtDataSourceOfCurrentTransaction()
                : getDefualtDataSourceByTransactionName(null);
        if (ds == null) {
            throw new Exception("No default data source");
        }
        return getConnection(ds);
    }

    public synchronized Connection getConnection(String dataSourceName) throws Exception {
        if (dataSourceName == null) {
            return getConnection();
        }
        if (current == null) {
            // Outside a transaction the session keeps nothing: each call gives a new pooled
            // connection.
            return DBConnection.wrap(newConnection(dataSourceName), dataSourceName);
        }
        // Names are case-insensitive, so "ds1" and "DS1" share one connection in the transaction.
        Connection conn = (Connection) current.connections.get(dataSourceName);
        if (conn == null) {
            // Bound to this session, so its commit, rollback and close do nothing; only end()
            // really commits and closes it.
            conn = DBConnection.wrap(newConnection(dataSourceName), this, dataSourceName);
            current.connections.put(dataSourceName, conn);
        }
        return conn;
    }

    /** A connection of the data source's pool, through WrapperConnection like every connection handed out. */
    private static Connection newConnection(String dataSourceName) throws Exception {
        return new WrapperConnection(dataSourceName, ServiceManager.getDBSrcManager().getConnection(dataSourceName));
    }

    public synchronized boolean isStartTransaction() {
        return current != null;
    }

    public void startTransaction() throws Exception {
        startTransaction(null);
    }

    public synchronized void startTransaction(String transactionName) throws Exception {
        if (current != null) {
            throw new Exception("The transaction " + current.name + " is already started; suspend() it first");
        }
        // This call reads the data source file, which sets defaultTransactionName used in the next
        // lines.
        String ds = getDefualtDataSourceByTransactionName(transactionName);
        if (ds == null) {
            throw new Exception("No data source for the transaction name " + transactionName);
        }
        current = new Transaction(isBlank(transactionName) ? defaultTransactionName : transactionName, ds);
        if (log.isDebugEnabled()) {
            log.debug("Start transaction " + current.name + " on " + ds);
        }
    }

    public synchronized void commitTransaction() throws Exception {
        if (current == null) {
            throw new Exception("No transaction is started");
        }
        Transaction tx = current;
        // current is cleared before ending, so the session has no transaction even when end()
        // throws, and a new one can be started.
        current = null;
        end(tx, true);
    }

    public synchronized void rollbackTransaction() throws Exception {
        if (current == null) {
            // Only a warning, so a rollback can be called in any cleanup path even when nothing
            // was started.
            log.warn("Rollback without a started transaction");
            return;
        }
        Transaction tx = current;
        current = null;
        end(tx, false);
    }

    /**
     * Commits (or rolls back) each connection of the transaction and closes them. When a commit fails the
     * remaining connections are rolled back; the first failure is thrown at the end.
     */
    private void end(Transaction tx, boolean commit) throws Exception {
        SQLException error = null;
        for (Iterator it = tx.connections.values().iterator(); it.hasNext();) {
            DBConnection conn = (DBConnection) it.next();
            try {
                // After the first failed commit the remaining connections are rolled back. With
                // connections A, B, C and B's commit failing, A stays committed and B and C are
                // rolled back.
                if (commit && error == null) {
                    conn.realCommit();
                } else {
                    conn.realRollback();
                }
            } catch (SQLException ex) {
                log.error((commit ? "Commit" : "Rollback") + " of transaction " + tx.name + " failed", ex);
                if (error == null) {
                    error = ex;
                }
            }
        }
        // Closing is a separate pass, so every connection is closed even after commit or rollback
        // failures; close failures are only logged.
        for (Iterator it = tx.connections.values().iterator(); it.hasNext();) {
            DBConnection conn = (DBConnection) it.next();
            try {
                conn.realClose();
            } catch (SQLException ex) {
                log.error("Close of a connection of transaction " + tx.name + " failed", ex);
            }
        }
        tx.connections.clear();
        if (error != null) {
            // The first commit or rollback failure is thrown only after all connections are
            // closed.
            throw error;
        }
    }

    public synchronized void suspend() throws Exception {
        // Also pushes null when no transaction is started, so resume() brings back "no
        // transaction".
        suspended.addFirst(current);
        current = null;
    }

    public synchronized void resume() throws Exception {
        if (suspended.isEmpty()) {
            throw new Exception("No transaction is suspended");
        }
        Transaction open = current;
        // The suspended transaction is restored first, so it is current again even when rolling
        // back the open one throws.
        current = (Transaction) suspended.removeFirst();
        if (open != null) {
            // A transaction opened after suspend() and not ended is rolled back. resume() then
            // throws even if the rollback worked.
            end(open, false);
            throw new Exception("The transaction " + open.name + " was still open at resume(): rolled back");
        }
    }

    public synchronized void suspendDataSource(String dataSourceName) throws Exception {
        if (current == null) {
            throw new Exception("No transaction is started");
        }
        if (dataSourceName == null) {
            throw new Exception("No data source name");
        }
        // Connections already opened on earlier data sources stay in the transaction and are ended
        // with it.
        current.dataSources.addFirst(dataSourceName);
    }

    public synchronized void resumeDataSource() throws Exception {
        // The transaction's own default data source, the last one in the list, is never removed.
        if (current == null || current.dataSources.size() < 2) {
            throw new Exception("No data source is suspended");
        }
        current.dataSources.removeFirst();
    }

    public synchronized String getDefualtDataSourceOfCurrentTransaction() {
        return current == null ? null : (String) current.dataSources.getFirst();
    }

    /**
     * The data source of the transaction name: as mapped in the data source file, else the data source of that
     * name; the default transaction's for a blank name; null when there is none.
     */
    public String getDefualtDataSourceByTransactionName(String transactionName) {
        Map names = getTransactionDataSources();
        if (isBlank(transactionName)) {
            transactionName = defaultTransactionName;
        }
        if (transactionName == null) {
            return null;
        }
        String ds = (String) names.get(transactionName);
        if (ds == null) {
            try {
                // A name not mapped in the file is tried as a data source name. A SQLException
                // from this lookup means there is none, and null is returned.
                ds = ServiceManager.getDBSrcManager().getDataSourceConfigInfo(transactionName).getName();
            } catch (SQLException ex) {
                ds = null;
            }
        }
        return ds;
    }

    public synchronized String debuger() {
        StringBuilder sb = new StringBuilder();
        sb.append("Session of thread ").append(Thread.currentThread().getName()).append('\n');
        sb.append("current: ");
        append(sb, current);
        for (Iterator it = suspended.iterator(); it.hasNext();) {
            sb.append("suspended: ");
            append(sb, (Transaction) it.next());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, Transaction tx) {
        if (tx == null) {
            sb.append("no transaction\n");
            return;
        }
        sb.append("transaction ").append(tx.name).append(", data sources ").append(tx.dataSources)
                .append(", connections ").append(tx.connections).append('\n');
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Reads the &lt;Transaction&gt; elements of the data source file once. */
    private static synchronized Map getTransactionDataSources() {
        // Static and synchronized, so threads share one read. The map is only assigned after a
        // full read, so a failed read is tried again on the next call.
        if (transactionDataSources != null) {
            return transactionDataSources;
        }
        Map names = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        URL url = Util.getResource(SessionImpl.class, ServiceManager.DATA_SOURCE_FILE);
        if (url == null) {
            throw new RuntimeException("The data source file " + ServiceManager.DATA_SOURCE_FILE + " is missing");
        }
        try {
            java.io.InputStream in = url.openStream();
            Element root;
            try {
                root = XmlUtil.parseXml(in);
            } finally {
                in.close();
            }
            List list = root.elements("Transaction");
            for (int i = 0; i < list.size(); i++) {
                Element e = (Element) list.get(i);
                String name = e.attributeValue("name");
                // A later element of the same name replaces the earlier mapping. The default
                // transaction is the first element's name.
                names.put(name, e.attributeValue("dataSource"));
                if (defaultTransactionName == null) {
                    defaultTransactionName = name;
                }
            }
            if (defaultTransactionName == null) {
                Element first = root.element("DataSrc");
                defaultTransactionName = first == null ? null : first.elementTextTrim("name");
            }
        } catch (Exception ex) {
            throw new RuntimeException("The data source file " + url + " can not be read", ex);
        }
        transactionDataSources = names;
        return names;
    }
}
