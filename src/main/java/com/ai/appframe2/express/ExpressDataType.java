package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.math.BigDecimal;

/**
 * The data types of the expression engine: the primitive type of a wrapper class (the type the literals
 * carry), and the conversion a cast or a method argument makes.
 */
public class ExpressDataType {
    private static final Class[][] TYPES = {
        { Integer.class, int.class }, { Long.class, long.class }, { Double.class, double.class },
        { Boolean.class, boolean.class }, { Float.class, float.class }, { Short.class, short.class },
        { Byte.class, byte.class }, { Character.class, char.class }, { Void.class, void.class } };

    /** int for Integer, long for Long, ...; any other class as it is. */
    public static Class getSimpleDataType(Class c) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i][0] == c) {
                return TYPES[i][1];
            }
        }
        return c;
    }

    /** Integer for int, Long for long, ...; any other class as it is. */
    public static Class getObjectDataType(Class c) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i][1] == c) {
                return TYPES[i][0];
            }
        }
        return c;
    }

    /**
     * The class the sum or difference of two numbers has: BigDecimal if one is not a plain Java number,
     * else Double if one has a fraction, else Long if one is a Long, else Integer.
     */
    public static Class getNumberClass(Number n1, Number n2) {
        if (!isPlainNumber(n1) || !isPlainNumber(n2)) {
            return BigDecimal.class;
        }
        if (n1 instanceof Double || n1 instanceof Float || n2 instanceof Double || n2 instanceof Float) {
            return Double.class;
        }
        return (n1 instanceof Long || n2 instanceof Long) ? Long.class : Integer.class;
    }

    private static boolean isPlainNumber(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Double || n instanceof Float
                || n instanceof Short || n instanceof Byte;
    }

    /**
     * The value converted to the type: numbers to any number type (from a number or its text), anything
     * to String, a text to Boolean; a value of the type as it is.
     */
    public static Object transfer(Object value, Class type) throws ExpressException {
        Class c = getObjectDataType(type);
        if (value == null && !type.isPrimitive() || c.isInstance(value)) {
            return value;
        }
        if (c == String.class) {
            return value.toString();
        }
        if (c == Boolean.class && value instanceof String) {
            return Boolean.valueOf(((String) value).trim());
        }
        if (Number.class.isAssignableFrom(c) && (value instanceof Number || value instanceof String)) {
            try {
                BigDecimal n = new BigDecimal(value.toString().trim());
                if (c == Integer.class) {
                    return Integer.valueOf(n.intValue());
                } else if (c == Long.class) {
                    return Long.valueOf(n.longValue());
                } else if (c == Double.class) {
                    return Double.valueOf(n.doubleValue());
                } else if (c == Float.class) {
                    return Float.valueOf(n.floatValue());
                } else if (c == Short.class) {
                    return Short.valueOf(n.shortValue());
                } else if (c == Byte.class) {
                    return Byte.valueOf(n.byteValue());
                } else if (c.isAssignableFrom(BigDecimal.class)) {
                    return n;
                }
            } catch (NumberFormatException ex) {
                // not a number: reported below
            }
        }
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.ExpressDataType.cannot_transfer",
                new String[] { String.valueOf(value), type.getName() });
        throw new ExpressException(msg);
    }
}
