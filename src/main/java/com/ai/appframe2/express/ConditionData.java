package com.ai.appframe2.express;

/**
 * One operand of an expression: a literal or the result of an operator, with its type (int, long,
 * double, boolean for the literals and the sums; the declared type for fields, methods and casts).
 * The type picks the method or constructor when the value is null or was cast.
 */
public class ConditionData {
    protected Object value;
    protected Class type;

    public ConditionData(Object value, Class type) {
        this.value = value;
        this.type = type;
    }

    /** The value of the operand. */
    public Object getObject(Operation parent) throws Exception {
        return value;
    }

    /** The type of the operand; null when it is not known. */
    public Class getDataType(Operation parent) throws Exception {
        return type;
    }

    public String toString() {
        return "Data: " + value;
    }
}
