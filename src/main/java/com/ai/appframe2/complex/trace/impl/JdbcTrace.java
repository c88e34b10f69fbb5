package com.ai.appframe2.complex.trace.impl;

import java.io.Serializable;
import java.util.Map;

/**
 * The trace of one SQL statement: type "S" (statement) or "P" (prepared statement), the SQL, the parameters by
 * index (each a list of complex.trace.PtmtParam), the user, the start time and the time it took.
 */
public class JdbcTrace implements Serializable {
    private long createTime;
    private String username;
    private String sql;
    private String type;
    private int useTime;
    private Map parameter;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setParameter(Map parameter) {
        this.parameter = parameter;
    }

    public String toString() {
        return "JDBC[" + type + "] user=" + username + ", sql=" + sql
                + (parameter == null ? "" : ", parameters=" + parameter) + ", time=" + useTime + "ms";
    }
}
