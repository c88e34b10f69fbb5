/*
 * Builds the text of an SQL where condition. Each add method turns a column, operator and value
 * into a Criterion and appends it to one list. The getNewCriterionFor methods return a Criterion
 * without storing it, so callers can join several with and/or before passing the result to
 * add(Criterion). toString() joins the stored list with AND, in the order of the calls.
 */
package com.ai.appframe2.util.criteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.ai.appframe2.common.DataType;

/**
 * Builds the SQL condition of a query: each add method joins one criterion with AND,
 * and criteria made by the getNewCriterionFor methods are combined with and/or.
 * toString() gives the condition.
 */
public class Criteria {
    /**
     * Criteria in the order they were added; toString keeps that order.
     */
    private List criterions = new ArrayList();

    /** One condition of the SQL where clause. */
    public static class Criterion {
        /**
         * The finished SQL fragment; it never changes after construction, so and/or return new
         * objects.
         */
        private String sql;

        /**
         * Package-private, so code outside this package gets a Criterion only from the
         * getNewCriterionFor methods or from and/or.
         */
        Criterion(String sql) {
            this.sql = sql;
        }

        /**
         * Parentheses keep the grouping when results are nested: A = 1 and B = 2, then or C = 3,
         * gives ((A = 1 AND B = 2) OR C = 3).
         */
        public Criterion and(Criterion other) {
            return new Criterion("(" + sql + " AND " + other.sql + ")");
        }

        public Criterion or(Criterion other) {
            return new Criterion("(" + sql + " OR " + other.sql + ")");
        }

        public String toString() {
            return sql;
        }
    }

    public void add(Criterion criterion) {
        criterions.add(criterion);
    }

    /**
     * Joins with single spaces: column AGE, op >=, value 18 gives AGE >= 18. The value must
     * already be in SQL form.
     */
    private void add(String column, String op, String value) {
        add(new Criterion(column + " " + op + " " + value));
    }

    /**
     * Wraps in single quotes and doubles each quote inside, so O'Neil becomes 'O''Neil'; a null
     * value throws NullPointerException.
     */
    static String quote(String value) {
        return "'" + value.replaceAll("'", "''") + "'";
    }

    /**
     * The date text from DataType.transferToString is read back by the database with the pattern
     * YYYY-MM-DD HH24:MI:SS.
     */
    static String toSql(Timestamp value) {
        return "TO_DATE('" + DataType.transferToString(value, DataType.DATATYPE_DATETIME)
                + "','YYYY-MM-DD HH24:MI:SS')";
    }

    /**
     * Number values go in unquoted; anything else but a Timestamp is quoted through
     * String.valueOf, so a null element becomes 'null'.
     */
    static String toSql(Object value) {
        if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof Timestamp) {
            // The cast makes the Timestamp overload be chosen; without it the call would resolve
            // to this method again and recurse.
            return toSql((Timestamp) value);
        }
        return quote(String.valueOf(value));
    }

    /**
     * Comma-separated and parenthesised: a list of 1, 2 and "A" gives (1,2,'A'); an empty list
     * gives ().
     */
    static String toSqlList(List values) {
        StringBuffer sb = new StringBuffer("(");
        for (Iterator it = values.iterator(); it.hasNext();) {
            sb.append(toSql(it.next()));
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.append(")").toString();
    }

    static List toList(int[] values) {
        List list = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            list.add(new Integer(values[i]));
        }
        return list;
    }

    static List toList(long[] values) {
        List list = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            list.add(new Long(values[i]));
        }
        return list;
    }

    /**
     * int and double values are written with String.valueOf and stay unquoted; String values go
     * through quote.
     */
    public void addEqual(String column, int value) { add(column, "=", String.valueOf(value)); }
    public void addEqual(String column, double value) { add(column, "=", String.valueOf(value)); }
    public void addEqual(String column, String value) { add(column, "=", quote(value)); }
    public void addNotEqual(String column, int value) { add(column, "<>", String.valueOf(value)); }
    public void addNotEqual(String column, double value) { add(column, "<>", String.valueOf(value)); }
    public void addNotEqual(String column, String value) { add(column, "<>", quote(value)); }

    public void addGREATEREqual(String column, int value) { add(column, ">=", String.valueOf(value)); }
    public void addGREATEREqual(String column, double value) { add(column, ">=", String.valueOf(value)); }
    public void addGREATEREqual(String column, Timestamp value) { add(column, ">=", toSql(value)); }
    public void addGREATERThan(String column, int value) { add(column, ">", String.valueOf(value)); }
    public void addGREATERThan(String column, double value) { add(column, ">", String.valueOf(value)); }
    public void addGREATERThan(String column, Timestamp value) { add(column, ">", toSql(value)); }
    public void addLESSEqual(String column, int value) { add(column, "<=", String.valueOf(value)); }
    public void addLESSEqual(String column, double value) { add(column, "<=", String.valueOf(value)); }
    public void addLESSEqual(String column, Timestamp value) { add(column, "<=", toSql(value)); }
    public void addLESSThan(String column, int value) { add(column, "<", String.valueOf(value)); }
    public void addLESSThan(String column, double value) { add(column, "<", String.valueOf(value)); }
    public void addLESSThan(String column, Timestamp value) { add(column, "<", toSql(value)); }

    public void addIn(String column, int[] values) { addIn(column, toList(values)); }
    public void addIn(String column, long[] values) { addIn(column, toList(values)); }
    /**
     * The List overloads accept mixed element types, each converted by toSql; addIn on ID with
     * long[] {1, 2} appends ID IN (1,2).
     */
    public void addIn(String column, List values) { add(column, "IN", toSqlList(values)); }
    public void addNotIn(String column, int[] values) { addNotIn(column, toList(values)); }
    public void addNotIn(String column, long[] values) { addNotIn(column, toList(values)); }
    public void addNotIn(String column, List values) { add(column, "NOT IN", toSqlList(values)); }

    public void addLIKE(String column, String value) { add(column, "LIKE", quote(value)); }
    public void addNotLIKE(String column, String value) { add(column, "NOT LIKE", quote(value)); }
    public void addIsNull(String column) { add(new Criterion(column + " IS NULL")); }
    public void addIsNotNull(String column) { add(new Criterion(column + " IS NOT NULL")); }

    /**
     * These build but do not store a Criterion; pass the result, alone or combined, to
     * add(Criterion).
     */
    public Criterion getNewCriterionForEqual(String column, int value) {
        return new Criterion(column + " = " + value);
    }

    public Criterion getNewCriterionForNotEqual(String column, int value) {
        return new Criterion(column + " <> " + value);
    }

    public Criterion getNewCriterionForLESSThan(String column, int value) {
        return new Criterion(column + " < " + value);
    }

    public Criterion getNewCriterionForGREATERThan(String column, int value) {
        return new Criterion(column + " > " + value);
    }

    public Criterion getNewCriterionForIn(String column, long[] values) {
        return new Criterion(column + " IN " + toSqlList(toList(values)));
    }

    public Criterion getNewCriterionForLIKE(String column, String value) {
        return new Criterion(column + " LIKE " + quote(value));
    }

    /**
     * Adds no parentheses of its own; a Criterion from or already carries them. With no criteria
     * the result is empty.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = criterions.iterator(); it.hasNext();) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(" AND ");
            }
        }
        return sb.toString();
    }
}
