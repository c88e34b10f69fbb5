package com.ai.appframe2.express;

/**
 * A ":name" in an expression: a parameter of the Operation (its OperationDataInterface), read when the
 * operand is used and written by "=".
 */
public class ConditionParameter extends ConditionData {
    protected String name;

    /** @param name the parameter name without the colon */
    public ConditionParameter(String name) {
        super(null, null);
        this.name = name;
    }

    public Object getObject(Operation parent) throws Exception {
        return parent.getParameterValue(name);
    }

    public Class getDataType(Operation parent) throws Exception {
        Object obj = getObject(parent);
        return obj == null ? null : obj.getClass();
    }

    public void setObject(Operation parent, Object object) throws Exception {
        parent.setParameterValue(name, object);
    }

    public String toString() {
        return "Parameter: " + name;
    }
}
