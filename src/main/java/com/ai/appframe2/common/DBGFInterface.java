package com.ai.appframe2.common;

import com.ai.appframe2.privilege.QueryCondition;

/**
 * What grids, forms and trees (the tags over a field-type set) tell their data models: the set and the
 * attributes to read, the data permission of the user, and the service that reads the rows.
 */
public interface DBGFInterface {
    /** The full name of the field-type set. */
    public String getSetname();

    /** The BO attributes of the columns shown (those of the set's fields). */
    public String[] getBOAttrCols();

    /** The data permission of the user (from the mo and operator attributes); null when none is asked. */
    public QueryCondition getQueryCondition() throws Exception;

    /** The service (its id) that reads the rows, for the service data models. */
    public String getImplservice_name();

    public void setImplservice_name(String implservice_name);

    /** The query method of the service, for MethodModelForService written as name(Type p1, Type p2). */
    public String getImplservice_querymethod();

    public void setImplservice_querymethod(String implservice_querymethod);

    /** The count method of the service. */
    public String getImplservice_countmethod();

    public void setImplservice_countmethod(String implservice_countmethod);

    /** "TRUE" or "FALSE": whether the rows are counted. */
    public String getIsquerycount();

    public void setIsquerycount(String isquerycount);

    /** The rows of a page; 0 for no paging. */
    public void setPagesize(String pagesize);

    public int getPagesize();

    /** "SET" for a set of a .set file, "AUTOSET" for a set built in code (names starting with "$"). */
    public String getSetType();
}
