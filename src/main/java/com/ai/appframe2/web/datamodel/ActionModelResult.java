package com.ai.appframe2.web.datamodel;

import java.util.Map;

/**
 * What the action method of ActionModelForService gives back for a request: the where condition of the query
 * and its parameters (":name" in the condition).
 */
public class ActionModelResult {
    private String sql;

    private Map paraList;

    public ActionModelResult(String sql, Map paraList) {
        this.sql = sql;
        this.paraList = paraList;
    }

    /** The where condition; null or "" for none. */
    public String getSql() {
        return sql;
    }

    /** The parameters of the condition; may be null. */
    public Map getParaList() {
        return paraList;
    }
}
