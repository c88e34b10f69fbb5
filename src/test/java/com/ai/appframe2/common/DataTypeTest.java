/*
 * Exercises two jobs of DataType. The first turns class names into classes and back, including
 * primitives and arrays. The second converts values between type names, including blank strings,
 * Y-style booleans and date-only timestamps.
 */
package com.ai.appframe2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;

import org.junit.Test;

public class DataTypeTest {
    @Test
    public void classNamesRoundTripWithPrimitivesAndArrays() throws Exception {
        Class[] classes = {int.class, long[].class, String[][].class, Timestamp.class};
        for (int i = 0; i < classes.length; i++) {
            // Each class must come back unchanged from getClassName then getJavaClass, so an array
            // name like java.lang.String[][] must be read back as an array class.
            assertEquals(classes[i], DataType.getJavaClass(DataType.getClassName(classes[i])));
        }
        assertEquals("java.lang.String[][]", DataType.getClassName(String[][].class));
        assertEquals("java.lang.Integer", DataType.getJavaObjectType("int"));
    }

    @Test
    public void transfersValuesBetweenTypes() {
        assertEquals(new Long(12), DataType.transfer("12", "Long"));
        assertEquals(new Integer(3), DataType.transfer(new Long(3), "int"));
        // A blank string converts to null rather than failing to parse as a number.
        assertNull(DataType.transfer(" ", "Long"));
        assertEquals(Boolean.TRUE, DataType.transfer("Y", DataType.DATATYPE_BOOLEAN));
        assertEquals(Timestamp.valueOf("2020-01-02 00:00:00"), DataType.transfer("2020-01-02", "DateTime"));
        assertEquals("2020-01-02 03:04:05",
                DataType.transferToString(Timestamp.valueOf("2020-01-02 03:04:05"), "DateTime"));
    }
}
