package com.ai.appframe2.privilege;

import java.util.List;
import java.util.Map;

/**
 * The data permission of a user on a business object: the condition and parameters that a query must add,
 * and the properties the user may see and modify.
 */
public interface QueryCondition {
    public String getCondition();

    public Map getParameters();

    public List getPropertyNameList();

    public List getModifyPropertyNameList();
}
