package com.ai.appframe2.common;

/**
 * A list data source (.ds) as its users read it: the attribute giving the option values and the
 * attributes giving their texts.
 */
public interface ListDataSourceInterface {
    public String getValueAttr();

    public int getTextAttrLength();

    public String getTextAttr(int index);
}
