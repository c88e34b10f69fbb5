package com.ai.appframe2.complex.trace;

import java.io.Serializable;

/**
 * One parameter bound to a traced prepared statement: its type name (as "String", "int") and its value as text.
 */
public class PtmtParam implements Serializable {
    private String type;
    private String value;

    public PtmtParam(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String toString() {
        return type + ":" + value;
    }
}
