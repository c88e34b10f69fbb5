/*
 * Stand-in for oracle.jdbc.pool.OracleConnectionCacheImpl of the old Oracle JDBC client (not served in that
 * form; no ojdbc jar is used): a small pool that opens connections through java.sql.DriverManager (after
 * loading the drivers its class loader sees) with the URL, user and password of its
 * OracleConnectionPoolDataSource. A connection handed out goes back to the pool when it is closed (its open
 * work rolled back); up to maxLimit idle connections are kept. getActiveSize() is the number of connections
 * handed out and not yet closed. The min limit and the cache scheme are kept, not used.
 */
package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ServiceLoader;

public class OracleConnectionCacheImpl {
    private OracleConnectionPoolDataSource source;
    private int minLimit = 0;
    private int maxLimit = Integer.MAX_VALUE;
    private int cacheScheme = 1;
    private int active = 0;
    private LinkedList idle = new LinkedList();

    public OracleConnectionCacheImpl(OracleConnectionPoolDataSource source) {
        this.source = source;
        // the JDBC drivers visible to this class loader (a web application's) register with DriverManager
        for (Iterator it = ServiceLoader.load(Driver.class, getClass().getClassLoader()).iterator(); it.hasNext();) {
            it.next();
        }
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setCacheScheme(int cacheScheme) {
        this.cacheScheme = cacheScheme;
    }

    /** The connections handed out and not yet closed. */
    public synchronized int getActiveSize() {
        return active;
    }

    public synchronized Connection getConnection() throws SQLException {
        Connection physical = null;
        while (physical == null && !idle.isEmpty()) {
            physical = (Connection) idle.removeFirst();
            if (physical.isClosed()) {
                physical = null;
            }
        }
        if (physical == null) {
            physical = DriverManager.getConnection(source.getURL(), source.getUser(), source.getPassword());
        }
        active++;
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class[] {Connection.class}, new PooledConnection(physical));
    }

    /** Closes the idle connections. */
    public synchronized void close() throws SQLException {
        while (!idle.isEmpty()) {
            ((Connection) idle.removeFirst()).close();
        }
    }

    private synchronized void release(Connection physical) throws SQLException {
        active--;
        try {
            if (!physical.isClosed() && !physical.getAutoCommit()) {
                physical.rollback();
            }
        } finally {
            if (physical.isClosed()) {
                return;
            }
            if (idle.size() < maxLimit) {
                idle.addFirst(physical);
            } else {
                physical.close();
            }
        }
    }

    /** The connection handed out: close() gives the physical connection back to the pool. */
    private class PooledConnection implements InvocationHandler {
        private Connection physical;
        private boolean closed = false;

        private PooledConnection(Connection physical) {
            this.physical = physical;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("close")) {
                if (!closed) {
                    closed = true;
                    release(physical);
                }
                return null;
            }
            if (name.equals("isClosed")) {
                return Boolean.valueOf(closed || physical.isClosed());
            }
            if (name.equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            if (name.equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            if (name.equals("toString")) {
                return "pooled " + physical;
            }
            if (closed) {
                throw new SQLException("The connection is closed");
            }
            try {
                return method.invoke(physical, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
    }
}
