package com.ai.appframe2.common;

/**
 * A grid (web.tag.DBGridImpl) as the renderers of its rows (GenFieldTypeSet) read it.
 */
public interface DBGridInterface {
    /** The id of the grid in its page. */
    public String getTableid();

    /** The title the grid gives a column; null when it gives none (then the set's title is used). */
    public String getColTitle(String fieldname);
}
