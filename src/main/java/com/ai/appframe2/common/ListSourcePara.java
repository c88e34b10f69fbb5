package com.ai.appframe2.common;

/**
 * A parameter of a dynamic list data source: its name, its type (Const ...) and its value.
 */
public class ListSourcePara {
    private String m_name;

    private String m_type;

    private String m_value;

    public ListSourcePara(String name, String type, String value) {
        m_name = name;
        m_type = type;
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public String getType() {
        return m_type;
    }

    public String getValue() {
        return m_value;
    }
}
