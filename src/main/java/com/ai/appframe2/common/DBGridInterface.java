package com.ai.appframe2.common;

/**
 * A grid (web.tag.DBGridImpl): what its data models, its renderers (GenFieldTypeSet) and the session cache
 * of grids (DBGridInterfaceManager) read of it.
 */
public interface DBGridInterface extends DBGFInterface {
    /** The id of the grid in its page. */
    public String getTableid();

    /** The title the grid gives a column; null when it gives none (then the set's title is used). */
    public String getColTitle(String fieldname);

    /** The id under which the grid is kept in the session cache; blank for a new key each time. */
    public String getCacheid();

    /** The user-defined query of the grid (its where, order and columns); null when none. */
    public DefineQryInterface getDeDefineQry();

    /** The data model that reads the rows of the grid. */
    public DBGridDataModelInterface getDBGridDataModel();
}
