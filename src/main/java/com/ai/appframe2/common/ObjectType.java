package com.ai.appframe2.common;

import java.io.Serializable;

/**
 * A business object (BO) type, such as "com.ai.frame.desktopui.bo.SysUserDesktop": the table it is kept in,
 * the data source of that table, its attributes with their data types and columns, and its key.
 * Got from ObjectTypeFactory.getInstance(boName).
 */
public interface ObjectType extends Serializable {
    /** The full name: package and name, "com.ai.frame.desktopui.bo.SysUserDesktop". */
    public String getFullName();

    /** The name without the package. */
    public String getName();

    /** The table (or view) the rows are kept in. */
    public String getMapingEnty();

    /** The data source (or transaction name) of the table; null for the default one. */
    public String getDataSource();

    /** A condition every row of this type meets (added to each query); "" for none. */
    public String getDataFilter();

    /** The attribute names, in the order of the definition. */
    public String[] getPropertyNames();

    public boolean hasProperty(String name);

    /** The data type of an attribute ("Long", "String", "DateTime" ..., see DataType); null when absent. */
    public String getPropertyType(String name);

    /** The column of an attribute; null when absent. */
    public String getMapingCol(String name);

    /** The attributes of the key, in the order of the definition; empty when the type has no key. */
    public String[] getKeyPropertyNames();

    /** The sequence that gives new key values; null when none is defined. */
    public String getSequenceName();
}
