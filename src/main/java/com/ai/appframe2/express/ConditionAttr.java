package com.ai.appframe2.express;

/**
 * A name in an expression that is not a class: an attribute of the Operation (its OperationDataInterface),
 * read when the operand is used and written by "=".
 */
public class ConditionAttr extends ConditionData {
    protected String name;

    public ConditionAttr(String name) {
        super(null, null);
        this.name = name;
    }

    public Object getObject(Operation parent) throws Exception {
        return parent.getAttrValue(name);
    }

    public Class getDataType(Operation parent) throws Exception {
        return parent.getAttrValueClassType(name);
    }

    public void setObject(Operation parent, Object object) throws Exception {
        parent.setAttrValue(name, object);
    }

    public String toString() {
        return "Attr: " + name;
    }
}
