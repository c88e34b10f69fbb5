package com.ai.appframe2.common;

import com.ai.appframe2.set.FieldTypeSetDB;

/**
 * Gives the renderers of the rows of a field-type set (SessionManager.getSetFactory(), implemented by
 * set.GenFieldTypeSetFactoryImpl).
 */
public interface GenFieldTypeSetFactory {
    /** The renderer of a set named by its alias ('_' for '.'). */
    public GenFieldTypeSet getGenFieldTypeSetByAliasName(String aSetName);

    /** The renderer of a set named by its full name. */
    public GenFieldTypeSet getGenFieldTypeSet(String aSetName);

    /** The renderer of a set built in code (an AutoSet), given as its FieldTypeSetDB. */
    public GenFieldTypeSet getGenFieldTypeAutoSet(String aSetName, FieldTypeSetDB fieldTypeSetDB);
}
