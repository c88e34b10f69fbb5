/*
 * Describes the logged-in user: identity, organization, domain, tenant, session and login details,
 * preferred language and locale, and a map of named attributes. It extends Serializable so
 * implementations can be stored with the session. Several setters and getters declare Exception,
 * so callers must handle it.
 */
package com.ai.appframe2.privilege;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.Map;

/**
 * The user who is logged in, kept in the HTTP session.
 */
public interface UserInfoInterface extends Serializable {
    public String getSerialID();

    public void setSerialID(String serialID);

    public String getIP();

    public void setIP(String aIP);

    public void setLoginFlag(boolean flag) throws Exception;

    public boolean isLogined();

    public String getSessionID();

    public void setSessionID(String aSessionID);

    public long getLogID() throws Exception;

    public void setLogID(long pLogId) throws Exception;

    public Timestamp getLoginTime();

    public void setLoginTime(Timestamp pTime);

    /**
     * SecurityFactoryImpl uses this id as STAFF_ID when querying SYS_STAFF_PRIVILEGE.
     */
    public long getID();

    public void setID(long Id) throws Exception;

    public long getDomainId();

    public void setDomainId(long domainID);

    public long getOrgId();

    public void setOrgId(long orgId);

    /**
     * SecurityFactoryImpl puts this code in its no-permission message.
     */
    public String getCode();

    public void setCode(String code) throws Exception;

    public String getName();

    public void setName(String name);

    public String getOrgName() throws Exception;

    public void setOrgName(String org_name) throws Exception;

    public void setMultiLogin(boolean flag);

    public boolean isMultiLogin();

    public void setAllowChPassword(boolean flag);

    public boolean isAllowChPassword();

    /**
     * Stores any object under a name for later reading through get.
     */
    public void set(String pName, Object pObj);

    public Object get(String name);

    public Map getAttrs();

    public String getTenantId();

    public void setTenantId(String tenantId);

    public String getPrefLanguage();

    public void setPrefLanguage(String prefLanguage);

    /**
     * This interface has no matching setter, so implementations supply the locale themselves.
     */
    public Locale getPrefLocale();
}
