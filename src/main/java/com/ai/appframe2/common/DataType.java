/*
 * Converts values between the appframe2 data types, and produces the type names, wrapper calls and
 * default literals that generated Java source needs. A static block fills four tables. The first
 * maps each alias (short name, primitive keyword or class name) to one type constant. The others
 * map keywords to primitive classes, primitives to wrappers, and primitives to default literals.
 * transfer resolves the alias and then dispatches to the getAs helpers; transferToString formats
 * dates itself and sends every other value through transfer.
 */
package com.ai.appframe2.common;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Conversions between the data types of appframe2 ("String", "Long", "DateTime" ... or Java class names),
 * and the type names used in generated Java source.
 */
public class DataType {
    public static final String DATATYPE_STRING = "String";
    public static final String DATATYPE_SHORT = "Short";
    public static final String DATATYPE_INTEGER = "Integer";
    public static final String DATATYPE_LONG = "Long";
    public static final String DATATYPE_DOUBLE = "Double";
    public static final String DATATYPE_FLOAT = "Float";
    public static final String DATATYPE_BYTE = "Byte";
    public static final String DATATYPE_CHAR = "Char";
    public static final String DATATYPE_BOOLEAN = "Boolean";
    public static final String DATATYPE_DATE = "Date";
    public static final String DATATYPE_TIME = "Time";
    public static final String DATATYPE_DATETIME = "DateTime";

    /**
     * Its values are the constant objects themselves, so transfer can compare the looked-up name
     * with ==.
     */
    private static final Map TYPE_NAMES = new HashMap();
    /**
     * Keyword to primitive class; getJavaClass checks it before loading anything, because a
     * keyword such as "int" cannot be loaded by name.
     */
    private static final Map PRIMITIVES = new HashMap();
    private static final Map WRAPPERS = new HashMap();
    /**
     * The literal for a primitive's default in Java source: "false" for boolean, "0" for the
     * others.
     */
    private static final Map NULL_VALUES = new HashMap();

    static {
        // "Number" is an alias of Double and java.util.Date one of DateTime, so values of both
        // convert to those types.
        String[][] names = {
            {"String", DATATYPE_STRING}, {"java.lang.String", DATATYPE_STRING},
            {"Short", DATATYPE_SHORT}, {"short", DATATYPE_SHORT}, {"java.lang.Short", DATATYPE_SHORT},
            {"Integer", DATATYPE_INTEGER}, {"Int", DATATYPE_INTEGER}, {"int", DATATYPE_INTEGER},
            {"java.lang.Integer", DATATYPE_INTEGER},
            {"Long", DATATYPE_LONG}, {"long", DATATYPE_LONG}, {"java.lang.Long", DATATYPE_LONG},
            {"Double", DATATYPE_DOUBLE}, {"double", DATATYPE_DOUBLE}, {"java.lang.Double", DATATYPE_DOUBLE},
            {"Number", DATATYPE_DOUBLE},
            {"Float", DATATYPE_FLOAT}, {"float", DATATYPE_FLOAT}, {"java.lang.Float", DATATYPE_FLOAT},
            {"Byte", DATATYPE_BYTE}, {"byte", DATATYPE_BYTE}, {"java.lang.Byte", DATATYPE_BYTE},
            {"Char", DATATYPE_CHAR}, {"char", DATATYPE_CHAR}, {"java.lang.Character", DATATYPE_CHAR},
            {"Boolean", DATATYPE_BOOLEAN}, {"boolean", DATATYPE_BOOLEAN}, {"java.lang.Boolean", DATATYPE_BOOLEAN},
            {"Date", DATATYPE_DATE}, {"java.sql.Date", DATATYPE_DATE},
            {"Time", DATATYPE_TIME}, {"java.sql.Time", DATATYPE_TIME},
            {"DateTime", DATATYPE_DATETIME}, {"java.sql.Timestamp", DATATYPE_DATETIME},
            {"java.util.Date", DATATYPE_DATETIME}};
        for (int i = 0; i < names.length; i++) {
            TYPE_NAMES.put(names[i][0], names[i][1]);
        }
        Class[][] classes = {
            {int.class, Integer.class}, {long.class, Long.class}, {short.class, Short.class},
            {byte.class, Byte.class}, {char.class, Character.class}, {boolean.class, Boolean.class},
            {float.class, Float.class}, {double.class, Double.class}, {void.class, Void.class}};
        for (int i = 0; i < classes.length; i++) {
            PRIMITIVES.put(classes[i][0].getName(), classes[i][0]);
            WRAPPERS.put(classes[i][0], classes[i][1]);
            NULL_VALUES.put(classes[i][0], classes[i][0] == boolean.class ? "false" : "0");
        }
    }

    /**
     * Dates, Timestamps included, become yyyy-MM-dd HH:mm:ss text, which drops fractional seconds;
     * null stays null here, unlike in transferToString.
     */
    public static String getAsString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Timestamp || value instanceof java.util.Date) {
            return transferToString(value, DATATYPE_DATETIME);
        }
        return value.toString();
    }

    /**
     * Null and "" give 0 and Numbers are truncated; other text is trimmed and read by BigDecimal,
     * so "12.7" gives 12, while " " trims to empty and throws NumberFormatException.
     */
    public static long getAsLong(Object value) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return new BigDecimal(value.toString().trim()).longValue();
    }

    public static double getAsDouble(Object value) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(value.toString().trim());
    }

    /**
     * "true" and "Y" in any case, and "1", give true; any other text, "yes" and "0" included,
     * gives false.
     */
    public static boolean getAsBoolean(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        String s = value.toString().trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equals("1");
    }

    /**
     * A Number is read as epoch milliseconds; 10-character text in yyyy-MM-dd form gets 00:00:00
     * appended, and text that Timestamp.valueOf cannot read throws IllegalArgumentException.
     */
    public static Timestamp getAsDateTime(Object value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        }
        if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        if (value instanceof Number) {
            return new Timestamp(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (s.length() == 10) {
            s = s + " 00:00:00";
        }
        return Timestamp.valueOf(s);
    }

    /** Converts a value to the given data type (appframe2 type name or Java class name); null stays null. */
    public static Object transfer(Object value, String type) {
        // An unknown type name leaves t null, and then the value is returned unchanged.
        String t = (String) TYPE_NAMES.get(type);
        if (value == null || t == null) {
            return value;
        }
        // String and Boolean are handled before this check, so a blank string stays a string or
        // becomes false; for every other type it becomes null.
        boolean blank = value instanceof String && ((String) value).trim().length() == 0;
        if (t == DATATYPE_STRING) {
            return getAsString(value);
        } else if (t == DATATYPE_BOOLEAN) {
            return Boolean.valueOf(getAsBoolean(value));
        } else if (blank) {
            return null;
        } else if (t == DATATYPE_LONG) {
            return new Long(getAsLong(value));
        } else if (t == DATATYPE_INTEGER) {
            // The long is narrowed by a cast, which wraps on overflow: 3000000000 gives
            // -1294967296, and 70000 as Short gives 4464.
            return new Integer((int) getAsLong(value));
        } else if (t == DATATYPE_SHORT) {
            return new Short((short) getAsLong(value));
        } else if (t == DATATYPE_BYTE) {
            return new Byte((byte) getAsLong(value));
        } else if (t == DATATYPE_DOUBLE) {
            return new Double(getAsDouble(value));
        } else if (t == DATATYPE_FLOAT) {
            return new Float((float) getAsDouble(value));
        } else if (t == DATATYPE_CHAR) {
            // Only the first character of the text is kept, so "ab" gives 'a'.
            return value instanceof Character ? value : new Character(value.toString().charAt(0));
        } else if (t == DATATYPE_DATE) {
            // The sql Date keeps the full millisecond value, time of day included.
            return new Date(getAsDateTime(value).getTime());
        } else if (t == DATATYPE_TIME) {
            return value instanceof Time ? value : new Time(getAsDateTime(value).getTime());
        }
        // Only DateTime reaches this line, because each of the other eleven types has a branch
        // above.
        return getAsDateTime(value);
    }

    /** A value as text in the given data type; dates as yyyy-MM-dd HH:mm:ss. */
    public static String transferToString(Object value, String type) {
        if (value == null) {
            return "";
        }
        String t = (String) TYPE_NAMES.get(type);
        // Any java.util.Date, sql Date and Time included, keeps its time of day when the type is
        // DateTime or unknown; SimpleDateFormat is not thread-safe, so each call makes its own.
        if (value instanceof java.util.Date && (t == DATATYPE_DATETIME || t == null)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) value);
        } else if (value instanceof java.util.Date && t == DATATYPE_DATE) {
            return new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) value);
        }
        // A blank value of a numeric type becomes null in transfer and so an empty string here.
        Object v = transfer(value, type);
        return v == null ? "" : v.toString();
    }

    /** The name of a class as written in Java source: "int", "java.lang.String[]". */
    public static String getClassName(Class cls) {
        // Arrays recurse on their component type, so int[][].class, whose getName is "[[I", gives
        // "int[][]".
        if (cls.isArray()) {
            return getClassName(cls.getComponentType()) + "[]";
        }
        return cls.getName();
    }

    /** The class of a name written by getClassName, primitives, arrays and java.lang short names ("String") included. */
    public static Class getJavaClass(String name) {
        name = name.trim();
        // Each trailing [] is peeled off, and an empty array of the inner class supplies the array
        // class: "int[][]" resolves int, then int[], then int[][].
        if (name.endsWith("[]")) {
            return java.lang.reflect.Array.newInstance(getJavaClass(name.substring(0, name.length() - 2)), 0)
                    .getClass();
        }
        Class cls = (Class) PRIMITIVES.get(name);
        if (cls != null) {
            return cls;
        }
        try {
            // A name without a dot is looked up in java.lang, so "String" loads java.lang.String;
            // a class that is not found is rethrown unchecked.
            return ClassLoaderUtil.loadClass(name.indexOf('.') < 0 ? "java.lang." + name : name);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The wrapper class of a primitive class; other classes stay. */
    public static Class getPrimitiveClass(Class cls) {
        // int.class gives Integer.class and void.class gives Void.class.
        Class wrapper = (Class) WRAPPERS.get(cls);
        return wrapper == null ? cls : wrapper;
    }

    /** The wrapper class name of a primitive type name. */
    public static String getJavaObjectType(String primitive) {
        // "int" gives "java.lang.Integer"; a name that is not a primitive keyword comes back
        // unchanged.
        Class cls = (Class) PRIMITIVES.get(primitive);
        return cls == null ? primitive : getPrimitiveClass(cls).getName();
    }

    /** The method of the wrapper that gives the primitive value: "intValue". */
    public static String getToSimpleDataTypeFunction(String primitive) {
        return primitive + "Value";
    }

    /**
     * getName of a primitive class is its keyword, so int.class gives "intValue".
     */
    public static String getToSimpleDataTypeFunction(Class cls) {
        return getToSimpleDataTypeFunction(cls.getName());
    }

    /** The default value of a primitive type in Java source. */
    public static String getNullValueString(Class cls) {
        // Classes that are not primitive have no entry here and give "null".
        String value = (String) NULL_VALUES.get(cls);
        return value == null ? "null" : value;
    }

    /** The modifiers of a method that implements one with these modifiers (never abstract or native). */
    public static String getModifyName(int modifiers) {
        // Clears the abstract, native and interface bits, so public abstract becomes "public".
        return Modifier.toString(modifiers & ~(Modifier.ABSTRACT | Modifier.NATIVE | Modifier.INTERFACE));
    }
}
