package com.ai.appframe2.express;

/**
 * A class named in an expression: the target of a static field or method, of "new", or of a cast.
 * Its value is the Class itself.
 */
public class ConditionClass extends ConditionData {
    protected String name;

    public ConditionClass(String name, Class c) {
        super(c, Class.class);
        this.name = name;
    }

    public String toString() {
        return "Class: " + name;
    }
}
