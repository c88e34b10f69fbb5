/*
 * Stand-in for oracle.jdbc.pool.OracleConnectionPoolDataSource of the Oracle JDBC client (no ojdbc jar is
 * used): it only holds the name, URL, user and password that oracle.jdbc.pool.OracleConnectionCacheImpl hands
 * on to java.sql.DriverManager.
 */
package oracle.jdbc.pool;

public class OracleConnectionPoolDataSource {
    private String dataSourceName;
    private String url;
    private String user;
    private String password;

    public OracleConnectionPoolDataSource() {
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    String getPassword() {
        return password;
    }
}
