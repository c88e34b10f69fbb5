package com.ai.appframe2.bo;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataStore;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.Util;

/**
 * Reads and saves the rows of BO types with SQL over a given connection (the table, columns and key of the
 * types come from their .bo files). Named parameters ":name" of a condition are bound in order as "?"; a
 * ":" inside a quoted literal is left alone. A row range is read by skipping rows of the result.
 */
public class DataStoreImpl implements DataStore {
    private static transient Log log = LogFactory.getLog(DataStoreImpl.class);

    public DataStoreImpl() {
    }

    public void save(Connection conn, DataContainerInterface[] dcs) throws Exception {
        for (int i = 0; dcs != null && i < dcs.length; i++) {
            save(conn, dcs[i]);
        }
    }

    /**
     * Inserts a new row (its attributes that have values), updates the new values of a modified row where the
     * key has its initial values, deletes a deleted row that was loaded; then the saved values become the
     * initial ones. A row that changed nothing is left alone.
     * @throws AIException when the row has no type, its type no key, or no row of that key is found
     */
    public void save(Connection conn, DataContainerInterface dc) throws Exception {
        ObjectType type = dc.getObjectType();
        if (type == null) {
            throw new AIException("A row without a BO type can not be saved");
        }
        if (dc.isDeleted()) {
            if (!dc.getOldProperties().isEmpty()) {
                List values = new ArrayList();
                String sql = "DELETE FROM " + type.getMapingEnty() + keyWhere(type, dc, values);
                execute(conn, sql, values, true);
            }
            return;
        }
        if (dc.isNew()) {
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List values = new ArrayList();
            String[] names = type.getPropertyNames();
            for (int i = 0; i < names.length; i++) {
                Object value = dc.get(names[i]);
                if (value == null) {
                    continue;
                }
                cols.append(cols.length() == 0 ? "" : ", ").append(type.getMapingCol(names[i]));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                values.add(DataType.transfer(value, type.getPropertyType(names[i])));
            }
            if (values.isEmpty()) {
                throw new AIException("A new row of " + type.getFullName() + " has no value to insert");
            }
            execute(conn, "INSERT INTO " + type.getMapingEnty() + " (" + cols + ") VALUES (" + marks + ")",
                    values, false);
        } else if (dc.isModified()) {
            StringBuilder sets = new StringBuilder();
            List values = new ArrayList();
            String[] names = type.getPropertyNames();
            for (int i = 0; i < names.length; i++) {
                if (dc.isPropertyModified(names[i])) {
                    sets.append(sets.length() == 0 ? "" : ", ").append(type.getMapingCol(names[i])).append(" = ?");
                    values.add(DataType.transfer(dc.get(names[i]), type.getPropertyType(names[i])));
                }
            }
            String sql = "UPDATE " + type.getMapingEnty() + " SET " + sets + keyWhere(type, dc, values);
            execute(conn, sql, values, true);
        } else {
            return;
        }
        dc.setStsToOld();
    }

    /** " WHERE k1 = ? AND ..." over the initial key values of the row (its current ones when not loaded). */
    private static String keyWhere(ObjectType type, DataContainerInterface dc, List values) throws AIException {
        String[] keys = type.getKeyPropertyNames();
        if (keys.length == 0) {
            throw new AIException("The BO " + type.getFullName() + " has no key: its rows can not be updated or deleted");
        }
        StringBuilder sb = new StringBuilder(" WHERE ");
        for (int i = 0; i < keys.length; i++) {
            Object value = dc.isPropertyInitial(keys[i]) ? dc.getOldObj(keys[i]) : dc.get(keys[i]);
            if (value == null) {
                throw new AIException("The key " + keys[i] + " of a row of " + type.getFullName() + " has no value");
            }
            sb.append(i == 0 ? "" : " AND ").append(type.getMapingCol(keys[i])).append(" = ?");
            values.add(DataType.transfer(value, type.getPropertyType(keys[i])));
        }
        return sb.toString();
    }

    private static void execute(Connection conn, String sql, List values, boolean oneRow) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug(sql + " " + values);
        }
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            bind(ps, values);
            int count = ps.executeUpdate();
            if (oneRow && count == 0) {
                throw new AIException("No row was found by the key: " + sql + " " + values);
            }
        } finally {
            ps.close();
        }
    }

    public DataContainerInterface[] retrieve(Connection conn, Class beanClass, ObjectType type, String[] cols,
            String condition, Map parameters, int startNum, int endNum, boolean isShowFK, boolean isRowLock,
            String[] extendBOAttrs) throws Exception {
        String[] attrs = getAttributes(type, cols, extendBOAttrs);
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < attrs.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(type.getMapingCol(attrs[i]));
        }
        sql.append(" FROM ").append(type.getMapingEnty()).append(getWhere(type, condition));
        if (isRowLock) {
            sql.append(" FOR UPDATE");
        }
        List rows = new ArrayList();
        List values = new ArrayList();
        String jdbcSql = parseParameters(sql.toString(), parameters, values);
        if (log.isDebugEnabled()) {
            log.debug(jdbcSql + " " + values + " rows " + startNum + ".." + endNum);
        }
        PreparedStatement ps = conn.prepareStatement(jdbcSql);
        try {
            bind(ps, values);
            if (endNum > 0) {
                ps.setMaxRows(endNum);
            }
            ResultSet rs = ps.executeQuery();
            Map columns = getColumnAttributes(rs.getMetaData(), type);
            int row = 0;
            while (rs.next()) {
                row++;
                if (startNum > 0 && row < startNum) {
                    continue;
                }
                if (endNum > 0 && row > endNum) {
                    break;
                }
                DataContainerInterface dc = beanClass == null ? new DataContainer(type)
                        : (DataContainerInterface) beanClass.newInstance();
                fillDataContainerFromBoClass(rs, dc, columns, true);
                rows.add(dc);
            }
            rs.close();
        } finally {
            ps.close();
        }
        Object result = Array.newInstance(beanClass == null ? DataContainer.class : beanClass, rows.size());
        return (DataContainerInterface[]) rows.toArray((Object[]) result);
    }

    public int retrieveCount(Connection conn, ObjectType type, String condition, Map parameters,
            String[] extendBOAttrs) throws Exception {
        String sql = "SELECT COUNT(*) FROM (SELECT 1 AS ONE_ FROM " + type.getMapingEnty() + getWhere(type, condition)
                + ")";
        List values = new ArrayList();
        String jdbcSql = parseParameters(sql, parameters, values);
        PreparedStatement ps = conn.prepareStatement(jdbcSql);
        try {
            bind(ps, values);
            ResultSet rs = ps.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            rs.close();
            return count;
        } finally {
            ps.close();
        }
    }

    /** The rows of a query (with ":name" parameters) as typeless DataContainers, column labels as attributes. */
    public DataContainerInterface[] retrieve(Connection conn, String sql, Map parameters) throws Exception {
        List values = new ArrayList();
        PreparedStatement ps = conn.prepareStatement(parseParameters(sql, parameters, values));
        List rows = new ArrayList();
        try {
            bind(ps, values);
            ResultSet rs = ps.executeQuery();
            Map columns = getColumnAttributes(rs.getMetaData(), null);
            while (rs.next()) {
                DataContainer dc = new DataContainer();
                fillDataContainerFromBoClass(rs, dc, columns, true);
                rows.add(dc);
            }
            rs.close();
        } finally {
            ps.close();
        }
        return (DataContainerInterface[]) rows.toArray(new DataContainer[0]);
    }

    public BigDecimal getNewId(Connection conn, ObjectType type) throws Exception {
        String sequence = type.getSequenceName();
        if (sequence == null) {
            throw new AIException("The BO " + type.getFullName() + " defines no sequence of new ids");
        }
        PreparedStatement ps = conn.prepareStatement("SELECT " + sequence + ".NEXTVAL FROM DUAL");
        try {
            ResultSet rs = ps.executeQuery();
            rs.next();
            BigDecimal id = rs.getBigDecimal(1);
            rs.close();
            return id;
        } finally {
            ps.close();
        }
    }

    /**
     * Copies the current row of a result set into a row.
     * @param columns column label (upper case) -&gt; attribute name; null to take, for each column, the attribute
     *        of the row's type mapped to it (the column label itself for a typeless row)
     * @param isInitial true to load the values as initial ones (initProperty), false to set them as new ones
     */
    public void fillDataContainerFromBoClass(ResultSet rs, DataContainerInterface dc, Map columns, boolean isInitial)
            throws Exception {
        ResultSetMetaData meta = rs.getMetaData();
        if (columns == null) {
            columns = getColumnAttributes(meta, dc.getObjectType());
        }
        ObjectType type = dc.getObjectType();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            String attr = (String) columns.get(meta.getColumnLabel(i).toUpperCase());
            if (attr == null) {
                continue;
            }
            Object value = rs.getObject(i);
            if (type != null) {
                value = DataType.transfer(value, type.getPropertyType(attr));
            }
            if (isInitial) {
                dc.initProperty(attr, value);
            } else {
                dc.set(attr, value);
            }
        }
    }

    /** column label (upper case) -&gt; attribute: by the columns of the type, else the label itself. */
    private static Map getColumnAttributes(ResultSetMetaData meta, ObjectType type) throws Exception {
        Map byColumn = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        if (type != null) {
            String[] names = type.getPropertyNames();
            for (int i = 0; i < names.length; i++) {
                byColumn.put(type.getMapingCol(names[i]), names[i]);
            }
        }
        Map result = new HashMap();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            String label = meta.getColumnLabel(i);
            String attr = type == null ? label : (String) byColumn.get(label);
            if (attr != null) {
                result.put(label.toUpperCase(), attr);
            }
        }
        return result;
    }

    /** The attributes to read: cols (all when null) and extendBOAttrs, each an attribute of the type. */
    private static String[] getAttributes(ObjectType type, String[] cols, String[] extendBOAttrs) throws AIException {
        List attrs = new ArrayList(Arrays.asList(cols == null || cols.length == 0 ? type.getPropertyNames() : cols));
        if (extendBOAttrs != null) {
            attrs.addAll(Arrays.asList(extendBOAttrs));
        }
        List result = new ArrayList();
        for (Iterator it = attrs.iterator(); it.hasNext();) {
            String attr = (String) it.next();
            if (!type.hasProperty(attr)) {
                throw new AIException("The BO " + type.getFullName() + " has no attribute " + attr);
            }
            if (!result.contains(attr)) {
                result.add(attr);
            }
        }
        return (String[]) result.toArray(new String[0]);
    }

    /** " WHERE filter AND condition [ORDER BY ...]", "" when there is neither. */
    private static String getWhere(ObjectType type, String condition) {
        String where = Util.unionWhereSql(type.getDataFilter(), condition).trim();
        if (where.length() == 0) {
            return "";
        }
        if (where.regionMatches(true, 0, "order ", 0, 6)) {
            return " " + where;
        }
        return " WHERE " + where;
    }

    /**
     * Replaces each ":name" parameter of a SQL statement by "?" and adds its value to values, in order.
     * Quoted literals are left alone; a name is found in parameters as written, else ignoring case.
     * @throws AIException when a parameter has no value in the map
     */
    public static String parseParameters(String sql, Map parameters, List values) throws AIException {
        StringBuilder result = new StringBuilder(sql.length());
        int len = sql.length();
        for (int i = 0; i < len; i++) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int end = sql.indexOf(c, i + 1);
                end = end < 0 ? len - 1 : end;
                result.append(sql, i, end + 1);
                i = end;
            } else if (c == ':' && i + 1 < len && Character.isJavaIdentifierStart(sql.charAt(i + 1))
                    && (i == 0 || sql.charAt(i - 1) != ':')) {
                int end = i + 1;
                while (end < len && Character.isJavaIdentifierPart(sql.charAt(end))) {
                    end++;
                }
                String name = sql.substring(i + 1, end);
                values.add(getParameter(parameters, name));
                result.append('?');
                i = end - 1;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static Object getParameter(Map parameters, String name) throws AIException {
        if (parameters != null) {
            if (parameters.containsKey(name)) {
                return parameters.get(name);
            }
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (name.equalsIgnoreCase(String.valueOf(e.getKey()))) {
                    return e.getValue();
                }
            }
        }
        throw new AIException("No value for the parameter :" + name);
    }

    private static void bind(PreparedStatement ps, List values) throws Exception {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value instanceof java.util.Date && !(value instanceof java.sql.Date || value instanceof java.sql.Time
                    || value instanceof Timestamp)) {
                value = new Timestamp(((java.util.Date) value).getTime());
            }
            if (value == null) {
                ps.setNull(i + 1, java.sql.Types.VARCHAR);
            } else {
                ps.setObject(i + 1, value);
            }
        }
    }
}
