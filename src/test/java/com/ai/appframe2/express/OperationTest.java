/*
 * Evaluates expression strings with Operation.execute and checks both the value and its Java type.
 * The tests cover arithmetic and text joining, comparisons joined by and/or, casts, static fields
 * and methods, object creation, and reading and assigning attributes and parameters. Bare names
 * are read as attributes and names after a colon as parameters, both through an
 * OperationDataInterface passed to the constructor. MapData keeps them in two plain maps, so the
 * test can inspect them after an assignment. Bad expressions raise ExpressException with fixed
 * messages, or a plain exception when there is no data object to read from.
 */
package com.ai.appframe2.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class OperationTest {
    /** Attributes and parameters in two maps. */
    static class MapData implements OperationDataInterface {
        Map attrs = new HashMap();
        Map params = new HashMap();

        public Object getParameterValue(String name) {
            return params.get(name);
        }

        public void setParameterValue(String name, Object object) {
            params.put(name, object);
        }

        public Object getAttrValue(String name) {
            return attrs.get(name);
        }

        public void setAttrValue(String name, Object object) {
            attrs.put(name, object);
        }
    }

    /**
     * Builds the Operation with no data object, so any expression naming an attribute fails.
     */
    private static Object run(String expr) throws Exception {
        return new Operation().execute(expr);
    }

    @Test
    public void addsSubtractsAndJoinsText() throws Exception {
        // The result type follows the operands: an int plus a double gives Double 2.5, "10L-3"
        // stays Long 7, and all-int operands give Integer. Once a string appears, joining runs
        // left to right: 'a' + 1 gives "a1", then + 2 gives "a12"; the brackets in the last case
        // add first, 1 + 2 = 3, giving "3b".
        assertEquals(Double.valueOf(2.5), run("1 + 2 - 0.5"));
        assertEquals(Long.valueOf(7), run("10L-3"));
        assertEquals(Integer.valueOf(-1), run("-3 + 2"));
        assertEquals("a12", run("'a' + 1 + 2"));
        assertEquals("3b", run("(1 + 2) + \"b\""));
    }

    @Test
    public void comparesAndJoinsWithAndOr() throws Exception {
        // Both and/or and &&/|| are accepted, and <> means not-equal. "false and true or true"
        // gives true, so it is not read as false and (true or true).
        assertEquals(Boolean.TRUE, run("1 < 2 and 'b' >= 'a'"));
        assertEquals(Boolean.FALSE, run("3 == 4 or 2 <> 2"));
        // Compares values across types: an int sum against a long, and a double against an int.
        assertEquals(Boolean.TRUE, run("1 + 1 == 2L && 2.0 <= 2 || false"));
        assertEquals(Boolean.TRUE, run("false and true or true"));
    }

    @Test
    public void castsConvertTheValueAndPickTheMethod() throws Exception {
        // (Integer)'12' turns the text into Integer 12 before adding, giving 13; (String)5 gives
        // "5", so + 1 joins to "51".
        assertEquals(Integer.valueOf(13), run("(Integer)'12' + 1"));
        assertEquals("51", run("(java.lang.String)5 + 1"));
        // a null attribute cast to Object goes to valueOf(Object), not valueOf(char[])
        assertEquals("null", new Operation(new MapData()).execute("String.valueOf((Object)x)"));
    }

    @Test
    public void readsStaticFieldsAndCallsStaticMethods() throws Exception {
        // Math.max(3, 7L) resolves to the long overload and returns Long 7.
        assertEquals(Integer.valueOf(Integer.MAX_VALUE), run("Integer.MAX_VALUE"));
        assertEquals(Long.valueOf(7), run("Math.max(3, 7L)"));
        // Single quotes make text, so the pieces join to "1" + "-" + "2".
        assertEquals("1-2", run("java.lang.String.valueOf(1) + '-' + Integer.toString(2)"));
        // a method of a non-public implementation is called through its public interface
        assertEquals(Integer.valueOf(0),
                run("com.ai.appframe2.common.ServiceManager.getCacheManager().getMap('express.test').size()"));
    }

    @Test
    public void createsObjectsWithArguments() throws Exception {
        // The single-quoted argument picks the String constructor; 1.50 + 2 = 3.50 keeps scale 2,
        // and BigDecimal.equals compares scale too, so a result of 3.5 would fail this check.
        assertEquals(new BigDecimal("3.50"), run("new java.math.BigDecimal('1.50').add(new java.math.BigDecimal(2))"));
        assertEquals("ab3", run("new StringBuffer('ab').append(3).toString()"));
        assertEquals(Integer.valueOf(0), run("new java.util.ArrayList().size()"));
    }

    @Test
    public void readsAttributesAndParametersAndAssigns() throws Exception {
        MapData data = new MapData();
        data.attrs.put("price", Integer.valueOf(10));
        data.params.put("tax", Integer.valueOf(2));
        Operation op = new Operation(data);
        // price is an attribute (10) and :tax a parameter (2); the assignment stores 12 in the
        // attribute total and also returns it.
        assertEquals(Integer.valueOf(12), op.execute("total = price + :tax"));
        assertEquals(Integer.valueOf(12), data.attrs.get("total"));
        // Assigning to :tax writes the parameter: 2 + total.intValue() (12) = 14, which calls a
        // method on the attribute's value.
        op.execute(":tax = :tax + total.intValue()");
        assertEquals(Integer.valueOf(14), data.params.get("tax"));
    }

    @Test
    public void reportsBadExpressions() throws Exception {
        try {
            // For an unclosed bracket the message ends with "at: ;".
            run("(1 + 2");
            fail();
        } catch (ExpressException ex) {
            assertEquals("Brackets do not match at: ;", ex.getMessage());
        }
        try {
            // No overload of Math.max takes (String, int); the message lists the argument types it
            // was given.
            run("Math.max('a', 1)");
            fail();
        } catch (ExpressException ex) {
            assertEquals("No method java.lang.Math.max(java.lang.String,int)", ex.getMessage());
        }
        try {
            run("price + 1"); // no OperationDataInterface to read attributes from
            fail();
        } catch (Exception ex) {
            assertEquals("Need child: getAttrValue", ex.getMessage());
        }
    }
}
