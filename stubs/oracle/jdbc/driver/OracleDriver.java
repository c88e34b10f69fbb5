/*
 * Stand-in for oracle.jdbc.driver.OracleDriver of the Oracle JDBC client (no ojdbc jar is used): the data
 * sources only instantiate it. Connections are opened by oracle.jdbc.pool.OracleConnectionCacheImpl through
 * java.sql.DriverManager with the configured URL (H2 in Oracle mode).
 */
package oracle.jdbc.driver;

public class OracleDriver {
    public OracleDriver() {
    }
}
