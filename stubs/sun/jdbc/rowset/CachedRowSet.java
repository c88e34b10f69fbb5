/*
 * Stand-in for sun.jdbc.rowset.CachedRowSet, the old Sun JDBC rowset class (not served by any registry).
 * The code here only tests for it, reads it (next, getObject, close) and copies it (createCopy); it hands on to the JDK's
 * javax.sql.rowset.CachedRowSet, of which it is a subtype.
 */
package sun.jdbc.rowset;

/**
 * A disconnected row set: the JDK's javax.sql.rowset.CachedRowSet under its old name.
 */
public interface CachedRowSet extends javax.sql.rowset.CachedRowSet {
    /** A copy of this row set, under the same type. */
    CachedRowSet createCopy() throws java.sql.SQLException;
}
