package com.ai.appframe2.privilege;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.SecurityFactory;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The data permissions kept in table SYS_STAFF_PRIVILEGE: one row grants a staff member (the user's id) an
 * operator on a business object (mo), with the condition the rows must meet (CONDITION, blank for none) and the
 * properties the user sees (SHOW_COLS) and may modify (MODIFY_COLS), comma-separated, blank for all.
 * A user with no row for the operator has no permission: getQueryCondition then fails.
 */
public class SecurityFactoryImpl implements SecurityFactory {
    private static final String SELECT = "SELECT OPERATOR, CONDITION, SHOW_COLS, MODIFY_COLS FROM SYS_STAFF_PRIVILEGE"
            + " WHERE STAFF_ID = :staff_id AND MO = :mo";

    public String[] getOperatorNames(String mo, UserInfoInterface user, DataContainer options) throws Exception {
        DataContainerInterface[] rows = getRows(mo, user, null);
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            names[i] = rows[i].getAsString("OPERATOR");
        }
        return names;
    }

    public QueryCondition getQueryCondition(String mo, UserInfoInterface user, String operator) throws Exception {
        DataContainerInterface[] rows = getRows(mo, user, operator);
        if (rows.length == 0) {
            throw new AIException(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.privilege.SecurityFactoryImpl.no_permission",
                    new String[] { user == null ? "" : user.getCode(), mo, operator }));
        }
        return new Permission(rows[0].getAsString("CONDITION"), toList(rows[0].getAsString("SHOW_COLS")),
                toList(rows[0].getAsString("MODIFY_COLS")));
    }

    public boolean checkPermission(String mo, String operator, UserInfoInterface user, Object obj) throws Exception {
        return getRows(mo, user, operator).length > 0;
    }

    /** The rows of the user on the business object, of the operator when one is given. */
    private DataContainerInterface[] getRows(String mo, UserInfoInterface user, String operator) throws Exception {
        if (user == null || mo == null) {
            return new DataContainerInterface[0];
        }
        HashMap params = new HashMap();
        params.put("staff_id", new Long(user.getID()));
        params.put("mo", mo);
        String sql = SELECT;
        if (operator != null) {
            sql = sql + " AND OPERATOR = :operator";
            params.put("operator", operator);
        }
        return SessionManager.getRemoteDataStore().retrieve(sql + " ORDER BY OPERATOR", params);
    }

    private static List toList(String cols) {
        List list = new ArrayList();
        String[] names = StringUtils.split(cols, ',');
        for (int i = 0; names != null && i < names.length; i++) {
            if (StringUtils.isNotBlank(names[i])) {
                list.add(names[i].trim().toUpperCase());
            }
        }
        return list;
    }

    /** The permission of one row. */
    private static class Permission implements QueryCondition {
        private final String condition;

        private final List propertyNames;

        private final List modifyPropertyNames;

        Permission(String condition, List propertyNames, List modifyPropertyNames) {
            this.condition = condition == null ? "" : condition;
            this.propertyNames = propertyNames;
            this.modifyPropertyNames = modifyPropertyNames;
        }

        public String getCondition() {
            return condition;
        }

        public Map getParameters() {
            return new HashMap();
        }

        public List getPropertyNameList() {
            return propertyNames;
        }

        public List getModifyPropertyNameList() {
            return modifyPropertyNames;
        }
    }
}
