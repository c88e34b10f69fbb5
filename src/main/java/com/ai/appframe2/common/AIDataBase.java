package com.ai.appframe2.common;

/**
 * A row of data as grids, forms and list sources read it: attribute values and their display values.
 */
public interface AIDataBase {
    /** The current value of an attribute; null when it has none. */
    public Object get(String attrName);

    /** A display value of an attribute (for example the text of a code); null when it has none. */
    public Object getDispalyAttr(String attrName, String displayAttrName);
}
