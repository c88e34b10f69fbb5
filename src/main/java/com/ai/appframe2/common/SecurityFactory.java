package com.ai.appframe2.common;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.privilege.UserInfoInterface;

/**
 * The data permissions of the users (SessionManager.getSecurityFactory()): what operators a user may use on a
 * business object (the mo attribute of the grid, form and tab tags), and for an operator the condition the rows
 * must meet and the properties the user sees and may modify.
 */
public interface SecurityFactory {
    /**
     * The operators the user may use on the business object. A single "SECFRAME_VERSION:n" answer with n &gt;= 4
     * would tell that the security frame needs no operator.
     */
    public String[] getOperatorNames(String mo, UserInfoInterface user, DataContainer options) throws Exception;

    /** The data permission of the user for the operator on the business object. */
    public QueryCondition getQueryCondition(String mo, UserInfoInterface user, String operator) throws Exception;

    /** Whether the user may use the operator on the business object. */
    public boolean checkPermission(String mo, String operator, UserInfoInterface user, Object obj) throws Exception;
}
